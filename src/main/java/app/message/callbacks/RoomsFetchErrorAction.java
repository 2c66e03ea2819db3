/*
 * Error callback for the rooms participation request. It logs the throwable with Timber and
 * reports retrieval of the message in the thread as failed, so a thrown error ends the same way as
 * an error response handled by RoomParticipationAction.
 */
package app.message.callbacks;

import timber.log.Timber;
import com.torrotra.android.pubnub.MessageRequestManager;

import java.util.Objects;

public final class RoomsFetchErrorAction implements rx.functions.Action1 {


    public final MessageRequestManager manager;
    public final String threadId;
    public final String messageId;

    public RoomsFetchErrorAction(MessageRequestManager manager, String threadId, String messageId)
    {
        this.manager = manager;
        this.threadId = threadId;
        this.messageId = messageId;
    }

    @Override
    public final void call(Object throwableIn) {
        Throwable throwable = (Throwable) throwableIn;
        // Checked before logging, so a missing manager throws before anything is logged.
        Objects.requireNonNull(manager);
        Object[] args = new Object[0];
        Timber.e(throwable, "Could not retrieve user rooms.", args);
        ((MessageRequestManager.IMessageListener)manager.allListeners()).onNewMessageRetrieveFailed(threadId, messageId);
    }
}
