/*
 * Handles the server response to a bookmark toggle. On error it calls insertMessageBookmark for
 * the message and subscribes a BookmarkFailureAction, which ends loading with false and posts a
 * failure event. On success it records a bookmark analytics event and ends loading with true.
 */
package app.conversations.actions;

import com.torrotra.android.analytics.SymphonyAnalytics;
import com.torrotra.android.conversations.MessageBookmarkManager;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.eventbus.MessageBookmarkEvent;

import java.util.Objects;

import rx.functions.Action1;

public final class BookmarkToggleResponseHandler implements Action1 {
    public final MessageBookmarkManager manager;
    public final Message originalMessage;
    public final Message message;
    /**
     * Used twice: it goes to analytics on success, and it is the bookmarked flag in the failure
     * event on error.
     */
    public final boolean enabled;

    @Override
    public final void call(Object response) {
        DataResponse dataResponse = (DataResponse) response;
        Objects.requireNonNull(manager);
        new MessageBookmarkEvent(this.originalMessage);
        // Only isError picks the branch; the return keeps the error path from also tracking
        // analytics and reporting success.
        if (dataResponse.isError()) {
            manager.insertMessageBookmark(this.message).subscribe(new BookmarkFailureAction(manager, this.message, this.enabled));
            return;
        }
        SymphonyAnalytics.trackBookmarkEvent(this.message, this.enabled);
        manager.allListeners().onLoadingFinished(true);
    }

    public BookmarkToggleResponseHandler(MessageBookmarkManager manager, Message originalMessage, Message message, boolean enabled) {
        this.manager = manager;
        this.originalMessage = originalMessage;
        this.message = message;
        this.enabled = enabled;
    }
}
