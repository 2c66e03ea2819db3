/*
 * Click handler that accepts an incoming call. It stops the ringtone, then starts a meeting for
 * the streamId found in the fragment's arguments, and IncomingCallMeetingCallback receives the
 * outcome.
 */
package app.rtc.callbacks;

import android.view.View;

import com.torrotra.android.BaseApp;
import com.torrotra.android.rtc.RtcIncomingCallFragment;
import com.torrotra.android.rtc.IncomingCallMeetingCallback;

public final class StartMeetingClickListener implements View.OnClickListener
{
    public final RtcIncomingCallFragment fragment;

    public StartMeetingClickListener(final RtcIncomingCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        fragment.stopRingtone();
        final String string = fragment.requireArguments().getString("streamId");
        // With no streamId argument, the click only silences the ringtone.
        if (string != null) {
            BaseApp.getCoreComponentFactory().getRTCManager().startMeeting(fragment.requireActivity(), string, new IncomingCallMeetingCallback(fragment));
        }
    }
}
