/*
 * Concrete block with no extra state that renders through a SimpleView for whatever screen type it
 * is given.
 */
package com.solmetro.gd.bbdui;

import android.content.Context;

import com.solmetro.gd.ndkproxy.ui.UiScreen;
import com.solmetro.gd.ui.SimpleView;
import com.solmetro.gd.ui.ViewContainer;
import com.solmetro.gd.ui.base_ui.BaseUIView;
import com.solmetro.gd.ui_control.ServiceProvider;

public class SimpleBlock extends BaseUIBlock {

	public SimpleBlock(UiScreen uiType, long handle) {
		super(uiType, handle);
	}

	@Override
	public BaseUIView createView(Context context, final ViewContainer viewGroup, final ServiceProvider serviceProvider) {
		// Each call builds a new view bound to this block, the supplied parent and the service
		// provider.
		return new SimpleView(context, viewGroup, this, serviceProvider);
	}
}
