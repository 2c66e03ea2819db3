/*
 * Screen block for UI_WELCOME whose only behavior is creating a WelcomeView bound to itself and
 * the given service provider.
 */
package com.solmetro.gd.ndkproxy.ui.data;

import android.content.Context;

import com.solmetro.gd.bbdui.BaseUIBlock;
import com.solmetro.gd.ndkproxy.ui.UiScreen;
import com.solmetro.gd.ui.ViewContainer;
import com.solmetro.gd.ui.WelcomeView;
import com.solmetro.gd.ui.base_ui.BaseUIView;
import com.solmetro.gd.ui_control.ServiceProvider;

public class WelcomeScreen extends BaseUIBlock
{
	public WelcomeScreen(long vpnGatewaysControllerRef)
	{
		super(UiScreen.UI_WELCOME, vpnGatewaysControllerRef);
	}

	@Override
	public BaseUIView createView(Context ctx, ViewContainer parentView, ServiceProvider serviceProvider)
	{
		// A new view is made on each call, and the block keeps no reference to it.
		return new WelcomeView(ctx, parentView, this, serviceProvider);
	}

}
