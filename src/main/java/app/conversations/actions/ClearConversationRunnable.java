/*
 * Runnable that only passes null to the presenter's attachment upload progress; it shows nothing
 * and does not reload.
 */
package app.conversations.actions;

import com.torrotra.android.conversations.ConversationsPresenter;

public final class ClearConversationRunnable implements Runnable {
    public final ConversationsPresenter presenter;

    public void run() {
        presenter.updateAttachmentUploadProgress(null);
    }

    public ClearConversationRunnable(ConversationsPresenter presenter) {
        this.presenter = presenter;
    }
}
