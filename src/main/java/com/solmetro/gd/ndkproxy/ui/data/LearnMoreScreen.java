/*
 * Screen block registered under UI_LEARN_MORE whose only job is to build a LearnMoreView, passing
 * itself so the view can reach this block.
 */
package com.solmetro.gd.ndkproxy.ui.data;

import android.content.Context;

import com.solmetro.gd.bbdui.BaseUIBlock;
import com.solmetro.gd.ndkproxy.ui.UiScreen;
import com.solmetro.gd.ui.LearnMoreView;
import com.solmetro.gd.ui.ViewContainer;
import com.solmetro.gd.ui.base_ui.BaseUIView;
import com.solmetro.gd.ui_control.ServiceProvider;

public class LearnMoreScreen extends BaseUIBlock
{
	public LearnMoreScreen(long vpnGatewaysControllerRef)
	{
		super(UiScreen.UI_LEARN_MORE, vpnGatewaysControllerRef);
	}

	@Override
	public BaseUIView createView(Context ctx, ViewContainer parentView, ServiceProvider serviceProvider)
	{
		// Argument order differs from the other views here: the service provider comes before the
		// block.
		return new LearnMoreView(ctx, parentView, serviceProvider, this);
	}

}
