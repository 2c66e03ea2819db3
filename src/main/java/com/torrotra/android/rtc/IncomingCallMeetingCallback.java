/*
 * Implements the new-meeting callback so that the incoming-call fragment finishes its activity
 * whether the meeting was confirmed or cancelled.
 */
package com.torrotra.android.rtc;

import com.torrotra.android.framework.IRTCManager;

public class IncomingCallMeetingCallback implements IRTCManager.NewMeetingCallback {

	private final RtcIncomingCallFragment fragment;

	public IncomingCallMeetingCallback(RtcIncomingCallFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void confirmed() {
		fragment.finishActivity();
	}

	@Override
	public void cancelled() {
		fragment.finishActivity();
	}
}
