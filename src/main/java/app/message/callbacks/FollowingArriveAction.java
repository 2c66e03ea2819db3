/*
 * Completion callback that tells the following-message listeners, reached through the subscriber's
 * manager, that a message for the stored thread has arrived.
 */
package app.message.callbacks;

import com.torrotra.android.pubnub.FollowingMessageRequestManager;
import com.torrotra.android.pubnub.FollowingMessageSubscriber;

public final class FollowingArriveAction implements rx.functions.Action0 {
    public final String threadId;
    public final FollowingMessageSubscriber listener;

    public FollowingArriveAction(FollowingMessageSubscriber listener, String threadId)
    {
        this.listener = listener;
        this.threadId = threadId;
    }

    /**
     * The callback takes no arguments, so the thread id captured at construction is the only data
     * it passes on.
     */
    @Override
    public final void call() {
        ((FollowingMessageRequestManager.IMessageListener)listener.manager.allListeners()).onNewFollowingMessageArrive(threadId);
    }
}
