/*
 * Second welcome block that shares the UI_WELCOME screen id and the WelcomeView with
 * WelcomeScreen, so the two differ only in their class, not in their id or view.
 */
package com.solmetro.gd.ndkproxy.ui.data;

import android.content.Context;

import com.solmetro.gd.bbdui.BaseUIBlock;
import com.solmetro.gd.ndkproxy.ui.UiScreen;
import com.solmetro.gd.ui.ViewContainer;
import com.solmetro.gd.ui.WelcomeView;
import com.solmetro.gd.ui.base_ui.BaseUIView;
import com.solmetro.gd.ui_control.ServiceProvider;

public class WelcomeScreenSecondary extends BaseUIBlock
{
	public WelcomeScreenSecondary(long vpnGatewaysControllerRef) {
		super(UiScreen.UI_WELCOME, vpnGatewaysControllerRef);
	}

	@Override
	public BaseUIView createView(Context ctx, ViewContainer parentView, ServiceProvider serviceProvider)
	{
		return new WelcomeView(ctx, parentView, this, serviceProvider);
	}
}
