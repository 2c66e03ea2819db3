/*
 * Rx callback that wraps the captured message and the emitted StreamData in a MessageReceivedEvent
 * and posts it on the default EventBus. A title is added only for ConversationThreadTeam threads.
 * A null StreamData gives an event with no title and the default notification setting.
 */
package app.conversations.actions;

import com.torrotra.android.core.api.coreObjects.ConversationThread;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.eventbus.MessageReceivedEvent;
import com.torrotra.android.utils.BooleanUtils;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public final class MessageReceivedAction implements Action1 {
    public final Message message;

    public void call(Object object) {
        StreamData streamData = (StreamData) object;
        String title = null;
        if (streamData != null && streamData.stream.type == ConversationThread.ThreadType.ConversationThreadTeam) {
            title = streamData.getTitle();
        }
        MessageReceivedEvent messageReceivedEvent = new MessageReceivedEvent(streamData, message, title);
        // A muted stream turns off the notification for this event; a null muted flag counts as
        // not muted.
        if (streamData != null && BooleanUtils.nullToFalse(streamData.stream.muted)) {
            messageReceivedEvent.shouldDisplayNotification = false;
        }
        EventBus.getDefault().post(messageReceivedEvent);
    }

    public MessageReceivedAction(Message message) {
        this.message = message;
    }
}
