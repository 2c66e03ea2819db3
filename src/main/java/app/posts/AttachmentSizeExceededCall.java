/*
 * Keeps a list of attachments and hands that same list to a create-post view's
 * attachmentSizeExceeded when invoked with that view.
 */
package app.posts;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.posts.ICreatePostView;

import java.util.List;

public final class AttachmentSizeExceededCall implements IBaseView.Proxy.Method {

    public final List attachments;

    public AttachmentSizeExceededCall(List attachments) {
        this.attachments = attachments;
    }

    @Override
    public void invoke(Object v) {
        ((ICreatePostView) v).attachmentSizeExceeded(attachments);
    }
}
