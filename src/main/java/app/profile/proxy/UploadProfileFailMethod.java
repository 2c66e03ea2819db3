/*
 * Captures a failure message so that showUploadProfileFail can be called later on whatever view
 * object the proxy hands to invoke.
 */
package app.profile.proxy;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.profile.contract.IProfileView;

/**
 * Call {@link IProfileView#showUploadProfileFail(String)}
 */
public final class UploadProfileFailMethod implements IBaseView.Proxy.Method {
    public final String message;

    public UploadProfileFailMethod(String message) {
        this.message = message;
    }

    /**
     * The view is cast to IProfileView, so any other type fails.
     */
    @Override
    public void invoke(Object view) {
        ((IProfileView)view).showUploadProfileFail(message);
    }
}
