/*
 * Runs updateAttachmentUploadProgress on the presenter with an index fixed at construction, so the
 * update can be posted and run later as a plain Runnable.
 */
package app.conversations.actions;

import com.torrotra.android.conversations.ConversationsPresenter;

public final class PresenterIndexRunnable implements Runnable {
    public final ConversationsPresenter presenter;
    public final int index;

    @Override
    public final void run() {
        presenter.updateAttachmentUploadProgress(this.index);
    }

    public PresenterIndexRunnable(ConversationsPresenter presenter, int index) {
        this.presenter = presenter;
        this.index = index;
    }
}
