package com.solmetro.gd.bbdui;

import android.content.Context;

import com.solmetro.gd.ndkproxy.ui.UiScreen;
import com.solmetro.gd.ui.ViewContainer;
import com.solmetro.gd.ui.base_ui.BaseUIView;
import com.solmetro.gd.ui_control.ServiceProvider;

/**
 * UIBlock: 
 * Represents every UI element except of UI Menu on the container UI.
 */
public abstract class BaseUIBlock extends BBDUIController {
	
	public BaseUIBlock(UiScreen uiType, long handle) {
		super(uiType, handle);
	}

	/**
	 * Check if this block's screen is locked
	 * 
	 * @return {@code true} The Block is locked (can't be operated by user)
	 */
	public final boolean isLocked() {
		return false;
	}
	
	/**
	 * Get an appropriate default View implementation for this Block,
	 * not necessarily relevant to any of its parents.
	 * 
	 * @param context A Context to use to create the View
	 * @param viewGroup A parent container, if any, for the root View.
	 * @param serviceProvider A reference to a Service Provider
	 * @return an inflated View implementation for this Block
	 */
	public abstract BaseUIView createView(Context context, ViewContainer viewGroup, ServiceProvider serviceProvider); 
}
