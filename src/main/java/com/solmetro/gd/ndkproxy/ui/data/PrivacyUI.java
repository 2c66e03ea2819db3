/*
 * Binds a native handle to the privacy screen and supplies PrivacyView as its view, relying on
 * BaseUIBlock for everything else.
 */
package com.solmetro.gd.ndkproxy.ui.data;

import android.content.Context;

import com.solmetro.gd.bbdui.BaseUIBlock;
import com.solmetro.gd.ndkproxy.ui.UiScreen;
import com.solmetro.gd.ui.PrivacyView;
import com.solmetro.gd.ui.ViewContainer;
import com.solmetro.gd.ui.base_ui.BaseView;
import com.solmetro.gd.ui_control.ServiceProvider;
import com.solmetro.gd.utils.EmptyMarker;

public class PrivacyUI extends BaseUIBlock {

    
    public PrivacyUI(long handle, EmptyMarker unlockCallback) {
        super(UiScreen.UI_MTD_PRIVACY, handle);
    }


	@Override
	public BaseView createView(Context ctx, ViewContainer screen, ServiceProvider provider) {
		// Creates a new view on each call, with this block as its data source.
		return new PrivacyView(ctx, screen, this, provider);
	}
	

}
