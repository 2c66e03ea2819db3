/*
 * Captures a following flag so that updateFollowingView can be called later on whatever view
 * object the proxy hands to invoke.
 */
package app.profile.proxy;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.profile.contract.IProfileView;

/**
 * Call {@link IProfileView#updateFollowingView(boolean)}
 */
public final class UpdateFollowingViewMethod implements IBaseView.Proxy.Method {
    public final boolean following;

    public UpdateFollowingViewMethod(boolean following) {
        this.following = following;
    }

    /**
     * The view is cast to IProfileView, so any other type fails.
     */
    @Override
    public void invoke(Object view) {
        ((IProfileView)view).updateFollowingView(following);
    }
}
