/*
 * Deferred view call that the base view proxy runs on an IBookmarksView, passing the stored stream
 * id and message id to showConversation.
 */
package app.bookmarks.callbacks;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.bookmarks.IBookmarksView;

public final class ConversationViewAction implements IBaseView.Proxy.Method
{
    public final String streamId;
    public final String messageId;

    public ConversationViewAction(final String streamId, final String messageId) {
        this.streamId = streamId;
        this.messageId = messageId;
    }

    @Override
    public final void invoke(final Object o) {
        ((IBookmarksView)o).showConversation(this.streamId, this.messageId);
    }
}
