/*
 * Deferred view call that tells a BasePostMessagesView the entitlement check failed when sharing
 * message. The cast in invoke throws for any other view type.
 */
package app.posts;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.posts.BasePostMessagesView;

public final class BasePostShareEntitlementFailed implements IBaseView.Proxy.Method {
    public final Message message;

    public BasePostShareEntitlementFailed(Message message) {
        this.message = message;
    }

    @Override
    public void invoke(Object view) {
        ((BasePostMessagesView) view).sharePostFailedEntitlementCheck(this.message);
    }
}
