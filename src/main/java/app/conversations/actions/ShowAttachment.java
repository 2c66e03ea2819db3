/*
 * Proxy method that keeps an attachment and, when invoked, passes it to showAttachment on the view
 * cast to IConversationsView.
 */
package app.conversations.actions;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.conversations.IConversationsView;
import com.torrotra.android.core.api.coreObjects.Attachment;

/**
 * Opens the stored attachment.
 */
public final class ShowAttachment implements IBaseView.Proxy.Method {
    /**
     * The reference is stored as given; invoke does not check it for null.
     */
    public final Attachment attachment;

    @Override
    public final void invoke(Object view) {
        ((IConversationsView) view).showAttachment(this.attachment);
    }

    public ShowAttachment(Attachment attachment) {
        this.attachment = attachment;
    }
}
