/*
 * Captures a following status together with a list position so that onFollowStatusChanged can be
 * called later on whatever view object the proxy hands to invoke.
 */
package app.profile.proxy;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.profile.contract.IFollowInfoView;

/**
 * Call {@link IFollowInfoView#onFollowStatusChanged(IFollowInfoView.FollowingStatus, int)}
 */
public final class FollowStatusChangedMethod implements IBaseView.Proxy.Method {
    public final IFollowInfoView.FollowingStatus status;
    /**
     * Passed unchanged to the view as the position the status applies to.
     */
    public final int position;

    public FollowStatusChangedMethod(IFollowInfoView.FollowingStatus status, int position) {
        this.status = status;
        this.position = position;
    }

    /**
     * The view is cast to IFollowInfoView, so passing any other type fails.
     */
    @Override
    public void invoke(Object view) {
        ((IFollowInfoView)view).onFollowStatusChanged(status, position);
    }
}
