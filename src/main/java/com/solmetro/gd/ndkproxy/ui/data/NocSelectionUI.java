/*
 * Backs the NOC selection screen. createView builds a NocSelectionView that receives the
 * provisioning utility. When the view reports DOMAIN_SELECTED_DONE, the chosen domain string is
 * passed with this block's handle to native code, and all other messages go to the base block.
 */
package com.solmetro.gd.ndkproxy.ui.data;

import android.content.Context;

import com.solmetro.gd.ndkproxy.enterprise.GDEProvisionUtil;
import com.solmetro.gd.ndkproxy.ui.UiScreen;
import com.solmetro.gd.ui.NocSelectionView;
import com.solmetro.gd.ui.ViewContainer;
import com.solmetro.gd.ui.base_ui.BaseView;
import com.solmetro.gd.ui_control.ServiceProvider;
import com.solmetro.gd.bbdui.BaseUIBlock;
import com.solmetro.gd.uievents.MessageType;

public class NocSelectionUI extends BaseUIBlock {

	private final GDEProvisionUtil provisionUtil;

	public NocSelectionUI(long hUI, GDEProvisionUtil provisionUtil) {
		super(UiScreen.UI_NOC_SELECTION, hUI);
		this.provisionUtil = provisionUtil; 
	}

	@Override
	public BaseView createView(Context context, ViewContainer callback,
			ServiceProvider serviceLoader) {
		return new NocSelectionView(context, callback, this,
				serviceLoader, provisionUtil);
	}

	@Override
	public void onMessage(MessageType id, Object data) {
		switch (id) {
		case DOMAIN_SELECTED_DONE:
			// The payload is cast to String without a check: null passes through as null, and any
			// other type throws ClassCastException.
			_selectNoc(getHandle(), (String) data);
			break;
		default:
			super.onMessage(id, data);
			break;
		}
	}

	private static native void _selectNoc(long hUI, String domain);
}
