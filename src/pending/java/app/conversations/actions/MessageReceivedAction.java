package app.conversations.actions;

import com.torrotra.android.core.api.coreObjects.ConversationThread;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.eventbus.MessageReceivedEvent;
import com.torrotra.android.utils.BooleanUtils;

import k.a.a.c_2;

import m.c0.b_2;

public final class MessageReceivedAction implements b_2 {
    public final Message message;

    public void call(Object object) {
        Message message = this.message;
        StreamData streamData = (StreamData) object;
        // The title is taken only for team threads. For a null stream or any other thread type it
        // stays null.
        String str = null;
        if (streamData != null && streamData.stream.type == ConversationThread.ThreadType.ConversationThreadTeam) {
            str = streamData.getTitle();
        }
        MessageReceivedEvent messageReceivedEvent = new MessageReceivedEvent(streamData, message, str);
        // A muted stream turns off the notification. A null muted flag counts as not muted, and so
        // does a null stream.
        if (streamData != null && BooleanUtils.nullToFalse(streamData.stream.muted)) {
            messageReceivedEvent.shouldDisplayNotification = false;
        }
        c_2.c().f(messageReceivedEvent);
    }

    public MessageReceivedAction(Message message) {
        this.message = message;
    }
}
