package com.solmetro.gd.fingerprint2;

import android.view.View;

import com.solmetro.gd.uievents.EventBus;
import com.solmetro.gd.uievents.UiMessages;

public class CancelClickListener implements View.OnClickListener {

	public final BiometricPromptController owner;

	public CancelClickListener(BiometricPromptController controller) {
		owner = controller;
	}

	/**
	 * Posts MSG_UI_CANCEL with a null payload, addressed to the message target of the owning
	 * prompt controller.
	 */
	@Override
	public void onClick(View v) {
		EventBus.post(
				MessageTargetAccessor.getMessageTarget(owner),
				UiMessages.MSG_UI_CANCEL, null);
	}

}
