/*
 * When run, writes the pin from the captured dial-in info into the fragment's pinText view. The
 * info object is fixed at construction, and its pin is read only when the runnable executes.
 */
package app.profile.handlers;

import com.torrotra.android.profile.ProfileFragment;
import com.torrotra.android.rtc.MeetingAccessManager;

public final class PinDisplayRunnable implements Runnable {
    public final ProfileFragment fragment;
    public final MeetingAccessManager.DialInInfo pinInfo;

    public PinDisplayRunnable(ProfileFragment fragment, MeetingAccessManager.DialInInfo pinInfo) {
        this.fragment = fragment;
        this.pinInfo = pinInfo;
    }

    @Override
    public void run() {
        fragment.pinText.setText(pinInfo.getPin());
    }
}
