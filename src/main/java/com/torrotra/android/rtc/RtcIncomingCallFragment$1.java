package com.torrotra.android.rtc;

import com.torrotra.android.framework.IRTCManager;

/**
 * Closes the incoming call screen once the meeting request is confirmed or cancelled.
 */
public class RtcIncomingCallFragment$1 implements IRTCManager.NewMeetingCallback {
    public final RtcIncomingCallFragment fragment;

    public RtcIncomingCallFragment$1(final RtcIncomingCallFragment fragment) {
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
