/*
 * Makes the same view call as AttachmentLimitRunnable, but as a proxy method that receives the
 * view as its argument instead of reading it from a presenter.
 */
package app.conversations.actions;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.conversations.IConversationsView;

import java.util.List;

public final class ShowAttachmentLimitErrorCall implements IBaseView.Proxy.Method {
    public final List attachments;

    @Override
    public final void invoke(Object view) {
        ((IConversationsView) view).showAttachmentLimitExceededError(this.attachments);
    }

    public ShowAttachmentLimitErrorCall(List attachments) {
        this.attachments = attachments;
    }
}
