/*
 * Captures MeetingAccessManager dial-in details so that showUserPin can be called later on
 * whatever view object the proxy hands to invoke.
 */
package app.profile.proxy;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.profile.contract.IProfileView;
import com.torrotra.android.rtc.MeetingAccessManager;

/**
 * Call {@link IProfileView#showUserPin(MeetingAccessManager.DialInInfo)}
 */
public final class UserPinMethod implements IBaseView.Proxy.Method {
    public final MeetingAccessManager.DialInInfo dialInInfo;

    public UserPinMethod(MeetingAccessManager.DialInInfo dialInInfo) {
        this.dialInInfo = dialInInfo;
    }

    /**
     * The view is cast to IProfileView, so passing any other type throws ClassCastException at
     * this point.
     */
    @Override
    public void invoke(Object view) {
        ((IProfileView)view).showUserPin(dialInInfo);
    }
}
