/*
 * Holds a prompt controller and a message, and when run shows that message's text as a temporary
 * message on the dialog that FingerprintDialogController.getDialog returns for the controller.
 */
package com.solmetro.gd.fingerprint2;

public class DisplayMessageTask implements Runnable {
	public final FingerprintDialogController prompt;
	public final CharSequence message;
		
	public DisplayMessageTask(FingerprintDialogController prompt, CharSequence message) {
		super();
		this.prompt = prompt;
		this.message = message;
	}
	
	@Override
	public void run() {
		FingerprintDialogController.getDialog(prompt).showTemporaryMessage(message.toString());
	}
}
