/*
 * Works like EFViolationCall but targets the posts-list view. When invoked with a
 * BasePostMessagesView, it shows the EF violation for the captured message detail and reason.
 */
package app.posts;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.core.api.coreObjects.MessageDetail;
import com.torrotra.android.posts.BasePostMessagesView;

public final class PostEFViolationCall implements IBaseView.Proxy.Method {

    public final MessageDetail message;
    public final String reason;

    public PostEFViolationCall(MessageDetail message, String reason) {
        this.message = message;
        this.reason = reason;
    }

    @Override
    public void invoke(Object v) {
        ((BasePostMessagesView) v).showEFViolation(message, reason);
    }
}
