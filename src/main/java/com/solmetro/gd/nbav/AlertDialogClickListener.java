/*
 * Forwards an alert dialog button click to BBDUIHelper, identified by the handle of the button
 * given at construction, after logging the clicked index.
 */
package com.solmetro.gd.nbav;

import android.content.DialogInterface;

import com.solmetro.gd.ndkproxy.GDLog;
import com.solmetro.gd.ndkproxy.native2javabridges.ui.AlertButtons;
import com.solmetro.gd.ndkproxy.ui.BBDUIHelper;

public class AlertDialogClickListener implements DialogInterface.OnClickListener {

	public final AlertButtons.AlertButton button;

	public AlertDialogClickListener(final DialogHost dialogHost,
			final AlertButtons.AlertButton button) {
		this.button = button;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		GDLog.logIfEnabled(14, "AlertDialogUI btn clicked: "
				+ which + "\n");
		// The stored button's handle, not the which index, tells the helper which button was
		// pressed.
		BBDUIHelper.alertButtonPressed(button.getHandle());
	}

}
