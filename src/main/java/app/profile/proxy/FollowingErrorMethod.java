/*
 * Captures an error code so that showFollowingError can be called later on whatever view object
 * the proxy hands to invoke.
 */
package app.profile.proxy;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.profile.contract.IProfileView;

/**
 * Call {@link IProfileView#showFollowingError}
 */
public final class FollowingErrorMethod implements IBaseView.Proxy.Method {
    public final int errorCode;

    public FollowingErrorMethod(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * The view is cast to IProfileView, so any other type fails.
     */
    @Override
    public void invoke(Object view) {
        ((IProfileView)view).showFollowingError(errorCode);
    }
}
