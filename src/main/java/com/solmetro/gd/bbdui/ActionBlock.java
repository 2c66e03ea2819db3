/*
 * Abstract block that renders through an ActionView and leaves each subclass to report whether its
 * action is enabled. The screen type and native handle pass straight to the base class.
 */
package com.solmetro.gd.bbdui;

import android.content.Context;

import com.solmetro.gd.ndkproxy.ui.UiScreen;
import com.solmetro.gd.ui.ActionView;
import com.solmetro.gd.ui.ViewContainer;
import com.solmetro.gd.ui.base_ui.BaseUIView;
import com.solmetro.gd.ui_control.ServiceProvider;

public abstract class ActionBlock extends BaseUIBlock{

	public ActionBlock(UiScreen uiType, long handle) {
		super(uiType, handle);
	}

	@Override
	public BaseUIView createView(Context context, final ViewContainer viewGroup, final ServiceProvider serviceProvider) {
		return new ActionView(context, viewGroup, this, serviceProvider);
	}
	
	public abstract boolean isActionEnabled();
}
