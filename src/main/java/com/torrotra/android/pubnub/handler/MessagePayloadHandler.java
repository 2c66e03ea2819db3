/*
 * Routes incoming message notifications by chat type and event. handle reads chatType from the
 * outer payload and the event name from data. It handles message suppression for an undefined chat
 * type and posts alert events. It prefetches IM and chatroom social messages through
 * PrefetchMessagesManager and requests POST messages through FollowingMessageRequestManager. That
 * manager calls back onNewFollowingMessageArrive, which loads the channel message asynchronously.
 */
package com.torrotra.android.pubnub.handler;

import androidx.annotation.NonNull;

import app.pubnub.handlers.FollowingMessageAction;
import app.pubnub.handlers.MessageSuppressAction;

import com.torrotra.android.conversations.PrefetchMessagesManager;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.MessageChatType;
import com.torrotra.android.eventbus.FollowingMessageEvent;
import com.torrotra.android.eventbus.MentionAlertEvent;
import com.torrotra.android.eventbus.SignalAlertEvent;
import com.torrotra.android.pubnub.FollowingMessageRequestManager;
import com.torrotra.android.utils.MapParser;
import com.torrotra.modules.pubnub.payload.PubNubPayloadHandler;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * Acts as its own FollowingMessageRequestManager listener so retrieval results come back to this
 * instance.
 */
public class MessagePayloadHandler implements PubNubPayloadHandler, FollowingMessageRequestManager.IMessageListener {
    public PrefetchMessagesManager prefetchMessagesManager = new PrefetchMessagesManager();
    public FollowingMessageRequestManager followingMessageRequestManager;

    public MessagePayloadHandler() {
        // Each handler instance creates its own manager and registers itself as its listener
        // before any payload is handled.
        followingMessageRequestManager = new FollowingMessageRequestManager();
        followingMessageRequestManager.addListener(this);
    }

    @Override
    public boolean handle(@NonNull Map<String, ?> payload) {

        @SuppressWarnings("unchecked")
        Map<String, Object> data = (Map<String, Object>) payload.get("data");
        if (data == null) {
            return false;
        }
        // chatType comes from the top-level payload, not from data; a non-String value makes the
        // cast throw ClassCastException.
        MessageChatType chatType = MessageChatType.fromString((String) payload.get("chatType"));

        MapParser parser = new MapParser(data);
        StreamPayloadHandler.Event event = null;
        String rawEvent = parser.getStringValue("event");
        if(rawEvent != null) {
            try {
                // Event names come from the StreamPayloadHandler.Event enum; an unknown name is
                // logged and left null, so routing continues on chat type alone.
                event = StreamPayloadHandler.Event.valueOf(rawEvent);
            }catch(IllegalArgumentException e){
                Timber.w("Unsupported event type: %s", rawEvent);
            }
        }


        // Suppression is honoured only when the chat type is UNDEFINED, and it returns true even
        // when messageId is missing.
        if (chatType == MessageChatType.UNDEFINED
                && event == StreamPayloadHandler.Event.MESSAGE_SUPPRESSION){
            String suppressMsgId = parser.getStringValue("messageId");
            if(suppressMsgId != null) {
                // The message is loaded asynchronously, and MessageSuppressAction receives it
                // along with this handler.
                DataServer.instance().getMessageAsync(suppressMsgId)
                        .subscribe(new MessageSuppressAction(this));
            }

            return true;
        }

        // Any other payload without a known chat type is rejected.
        if (chatType == MessageChatType.UNDEFINED) {
            return false;
        }

        if (event != null) {
            // Posting an alert does not return, so processing goes on; e.g. MENTION_ALERT with
            // chatType POST posts MentionAlertEvent and then also retrieves the message, while
            // other enum values post nothing.
            switch (event) {
                case SIGNALS_ALERT:
                    EventBus.getDefault().post(new SignalAlertEvent());
                    break;
                case MENTION_ALERT:
                case MENTION:
                    EventBus.getDefault().post(new MentionAlertEvent());
                    break;
                case FOLLOWING_ALERT:
                    EventBus.getDefault().post(new FollowingMessageEvent(null));
                    break;
            }
        }

        String type = parser.getStringValue("type");
        boolean isIMOrChatroom = (chatType == MessageChatType.INSTANT_CHAT
                || chatType == MessageChatType.CHATROOM);
        // "socialmessage" must match exactly; IM or chatroom payloads of another type fall through
        // to return false even after an alert was posted.
        if(isIMOrChatroom && "socialmessage".equals(type)) {
            String streamId = parser.getStringValue("threadId");
            String messageId = parser.getStringValue("messageId");
            String objectHash = parser.getStringValue("objectHash");

            prefetchMessagesManager.fetchMessages(streamId, messageId, objectHash, chatType);
            return true;
        }

        if(chatType == MessageChatType.POST) {
            String messageId = parser.getStringValue("messageId");
            if(messageId != null) {
                followingMessageRequestManager.retrieveFollowingMessage(messageId);
            }
            return true;
        }

        return false;
    }

    @Override
    public void onNewFollowingMessageArrive(@NonNull String messageId) {
        // The channel message is fetched asynchronously, and the shared FollowingMessageAction
        // instance consumes the result.
        DataServer.instance().getChannelMessageWithIdAsync(messageId)
                .subscribe(FollowingMessageAction.INSTANCE);
    }

    @Override
    public void onNewFollowingMessageRetrieveFailed(@NonNull String messageId) {
        // Do nothing
    }
}
