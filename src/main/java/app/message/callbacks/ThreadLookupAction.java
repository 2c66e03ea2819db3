/*
 * Step of fetching a new message, run with the result of a thread lookup. A known thread leads to
 * a message lookup by id, a fallback lookup by context hash, and then MessageFallbackAction. An
 * unknown thread is loaded first: instant chats request the conversation and continue in
 * StreamInsertAction, while chat rooms first check the user's room membership through
 * UserRoomsAction.
 */
package app.message.callbacks;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.ConversationThread;
import com.torrotra.android.core.api.coreObjects.MessageChatType;
import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.IMConversationRequest;
import com.torrotra.android.pubnub.MessageRequestManager;

import java.util.Objects;

public final class ThreadLookupAction implements rx.functions.Action1 {
    public final MessageChatType chatType;
    public final MessageRequestManager manager;
    /**
     * Object hash used for the fallback lookup when the message is not found by id.
     */
    public final String contextId;
    public final String messageId;
    public final Long timestamp;
    public final String threadId;

    public ThreadLookupAction(MessageRequestManager manager, MessageChatType chatType, String threadId, String messageId, String contextId, Long timestamp)
    {
        this.manager = manager;
        this.chatType = chatType;
        this.threadId = threadId;
        this.messageId = messageId;
        this.contextId = contextId;
        this.timestamp = timestamp;
    }

    @Override
    public final void call(Object conversationThreadIn) {
        ConversationThread conversationThread = (ConversationThread) conversationThreadIn;

        DataRequest request;
        Objects.requireNonNull(manager);
        if(conversationThread == null) {
            // An unknown thread whose chat type is neither of these two leads to no request and no
            // listener call.
            if(MessageChatType.INSTANT_CHAT == chatType) {
                request = new IMConversationRequest(threadId);
                request.addAdditionalProperty("message_id", messageId);
                request.addAdditionalProperty("MessageRequestManager.threadId", threadId);
                DataServer.instance().execute(request).subscribe(new StreamInsertAction(manager));
            } else if(MessageChatType.CHATROOM == chatType) {
                DataServer.instance().getUserIdAsync().subscribe(new UserRoomsAction(manager, threadId, messageId));
            }
        } else {
            // The timestamp is kept for MessageFallbackAction, which uses it only if both lookups
            // yield null.
            DataServer.instance().getMessageAsync(messageId).flatMap(new MessageByHashFunc(contextId)).subscribe(new MessageFallbackAction(manager, threadId, messageId, timestamp));
        }
    }

}
