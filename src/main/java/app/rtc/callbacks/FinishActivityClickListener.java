/*
 * Click handler for the incoming-call screen that stops the ringtone and then finishes the
 * fragment's activity, in that order.
 */
package app.rtc.callbacks;

import android.view.View;

import com.torrotra.android.rtc.RtcIncomingCallFragment;

public final class FinishActivityClickListener implements View.OnClickListener
{
    public final RtcIncomingCallFragment fragment;

    public FinishActivityClickListener(final RtcIncomingCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        fragment.stopRingtone();
        fragment.finishActivity();
    }
}
