/*
 * When run, clears the message on the owning controller's dialog; it is posted with a delay so a
 * shown message ends.
 */
package com.solmetro.gd.fingerprint2;

public class DismissRunnable implements Runnable {

	public final FingerprintDialogController owner;

	public DismissRunnable(FingerprintDialogController fingerprintDialogController) {
		owner = fingerprintDialogController;
	}

	@Override
	public void run() {
		FingerprintDialogController.getDialog(owner).clearMessage();
	}
}
