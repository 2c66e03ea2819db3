/*
 * Runnable that hides the action bar of the activity hosting the RTC fragment; requireActivity
 * throws IllegalStateException if the fragment is not attached when it runs.
 */
package app.rtc.callbacks;

import com.torrotra.android.rtc.IRtcActivity;
import com.torrotra.android.rtc.RtcFragment;

public final class HideActionBarRunnable implements Runnable
{
    public final RtcFragment fragment;

    public HideActionBarRunnable(final RtcFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        ((IRtcActivity)this.fragment.requireActivity()).hideActionBar();
    }
}
