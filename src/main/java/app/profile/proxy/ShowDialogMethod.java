/*
 * Captures a title ID and a message ID so that showDialog can be called later on whatever view
 * object the proxy hands to invoke.
 */
package app.profile.proxy;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.profile.contract.IProfileView;

/**
 * Call {@link IProfileView#showDialog(int, int)}
 */
public final class ShowDialogMethod implements IBaseView.Proxy.Method {
    public final int titleId;
    public final int messageId;

    public ShowDialogMethod(int titleId, int messageId) {
        this.titleId = titleId;
        this.messageId = messageId;
    }

    /**
     * The view is cast to IProfileView, so any other type fails.
     */
    @Override
    public void invoke(Object view) {
        ((IProfileView)view).showDialog(titleId, messageId);
    }
}
