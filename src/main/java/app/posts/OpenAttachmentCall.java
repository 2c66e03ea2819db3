/*
 * Stores an attachment and, when invoked with a view-post view, hands it to openAttachment. The
 * view argument must be a ViewPostView or the cast throws.
 */
package app.posts;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.core.api.coreObjects.Attachment;
import com.torrotra.android.posts.ViewPostView;

public final class OpenAttachmentCall implements IBaseView.Proxy.Method {

    public final Attachment attachment;

    public OpenAttachmentCall(Attachment attachment) {
        this.attachment = attachment;
    }

    @Override
    public void invoke(Object v) {
        ((ViewPostView) v).openAttachment(attachment);
    }
}
