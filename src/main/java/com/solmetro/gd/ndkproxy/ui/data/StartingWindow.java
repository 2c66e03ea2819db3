/*
 * Base starting-window block that records whether to animate and passes that flag to the
 * StartingWindowView it creates.
 */
package com.solmetro.gd.ndkproxy.ui.data;

import android.content.Context;

import com.solmetro.gd.bbdui.BaseUIBlock;
import com.solmetro.gd.ndkproxy.ui.UiScreen;
import com.solmetro.gd.ui.StartingWindowView;
import com.solmetro.gd.ui.ViewContainer;
import com.solmetro.gd.ui.base_ui.BaseUIView;
import com.solmetro.gd.ui_control.ServiceProvider;

public class StartingWindow extends BaseUIBlock
{
	private boolean showAnimation;

	public StartingWindow(boolean showAnim)
	{
		// Uses a controller reference of 0 instead of taking one from the caller.
		super(UiScreen.UI_STARTING_WINDOW, 0);
		this.showAnimation = showAnim;
	}

	@Override
	public BaseUIView createView(Context ctx, ViewContainer parentView, ServiceProvider serviceProvider)
	{
		return new StartingWindowView(ctx, parentView, serviceProvider, this.showAnimation );
	}

}
