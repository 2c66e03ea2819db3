/*
 * Shows the attachment-limit error for a fixed list of attachments when run, so the call can be
 * posted as a plain Runnable.
 */
package app.conversations.actions;

import com.torrotra.android.conversations.ConversationsPresenter;
import com.torrotra.android.conversations.IConversationsView;

import java.util.List;

public final class AttachmentLimitRunnable implements Runnable {
    public final ConversationsPresenter presenter;
    public final List attachments;

    /**
     * The view is read from the presenter when run() executes, not at construction, so whichever
     * view is attached at that moment gets the list.
     */
    @Override
    public final void run() {
        ((IConversationsView) this.presenter.getView()).showAttachmentLimitExceededError(this.attachments);
    }

    public AttachmentLimitRunnable(ConversationsPresenter presenter, List attachments) {
        this.presenter = presenter;
        this.attachments = attachments;
    }
}
