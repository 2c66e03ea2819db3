/*
 * Receives dial-in info from an Rx stream and asks the presenter's view to show the user pin. The
 * view is cast to IProfileView, so the presenter must be attached to that kind of view.
 */
package app.profile.handlers;

import com.torrotra.android.profile.ProfilePresenter;
import com.torrotra.android.profile.contract.IProfileView;
import com.torrotra.android.rtc.MeetingAccessManager;

import rx.functions.Action1;

public final class ShowPinAction implements Action1 {
    public final ProfilePresenter presenter;

    public ShowPinAction(ProfilePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Object o) {
        MeetingAccessManager.DialInInfo info = (MeetingAccessManager.DialInInfo) o;
        // only show the pin when the dial-in info carries one
        if (info.getPin() != null) {
            ((IProfileView) presenter.getView()).showUserPin(info);
        }
    }
}
