/*
 * Runnable that refreshes the fragment's options menu and then shows the hosting activity's action
 * bar; requireActivity throws if the fragment is no longer attached.
 */
package app.rtc.callbacks;

import com.torrotra.android.rtc.IRtcActivity;
import com.torrotra.android.rtc.RtcFragment;

public final class ShowActionBarRunnable implements Runnable
{
    public final RtcFragment fragment;

    public ShowActionBarRunnable(final RtcFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.invalidateOptionsMenu();
        ((IRtcActivity)fragment.requireActivity()).showActionBar();
    }
}
