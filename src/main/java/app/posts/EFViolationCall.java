/*
 * Captures a message detail and a reason text. When invoked with a view-post view, it asks that
 * view to show the EF violation for the message with that reason.
 */
package app.posts;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.core.api.coreObjects.MessageDetail;
import com.torrotra.android.posts.ViewPostView;

public final class EFViolationCall implements IBaseView.Proxy.Method {

    public final MessageDetail message;
    public final String reason;

    public EFViolationCall(MessageDetail message, String reason) {
        this.message = message;
        this.reason = reason;
    }

    @Override
    public void invoke(Object v) {
        ((ViewPostView) v).showEFViolation(message, reason);
    }
}
