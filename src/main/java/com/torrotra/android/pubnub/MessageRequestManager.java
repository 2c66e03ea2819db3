/*
 * Builds and sends message requests for threads, and routes the results to IMessageListener
 * callbacks through the base manager's listeners. prefetchMessagesForThread runs requestMessages
 * and hands the response to PrefetchStreamFetchAction. retrieveMessage looks up the thread's
 * stream and passes it, along with the message details, to ThreadLookupAction. Each action class
 * receives this manager so it can reach the listeners.
 */
package com.torrotra.android.pubnub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.message.callbacks.PrefetchStreamFetchAction;
import app.message.callbacks.ThreadLookupAction;

import com.torrotra.android.base.NonObservingBaseManager;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.ConversationThread;
import com.torrotra.android.core.api.coreObjects.MessageChatType;
import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.MessageRequest;
import com.torrotra.android.core.api.response.DataResponse;

import rx.Observable;

public class MessageRequestManager extends NonObservingBaseManager<MessageRequestManager.IMessageListener> {

	public MessageRequestManager() {
		super(IMessageListener.class);
	}

	/**
	 * Asks for up to 1000 messages with no start time. PrefetchStreamFetchAction receives the
	 * result.
	 */
	public void prefetchMessagesForThread(@NonNull String threadId, @NonNull String messageId) {
		// The limit is 1000 and the since value is null.
		requestMessages(threadId, messageId, 1000, null)
				.subscribe(new PrefetchStreamFetchAction(this));
	}

	/**
	 * The direction used is always Newer. The thread and message ids also travel as additional
	 * properties.
	 */
	public final Observable<DataResponse> requestMessages(@NonNull String threadId, @NonNull String messageId, int limit, @Nullable Long since) {
		// A null since is passed straight into the request, and the limit is used unchanged.
		DataRequest request = new MessageRequest(threadId, since,
                MessageRequest.Direction.Newer, limit);

		// The thread id travels twice: once as the request's thread and once as an additional
		// property beside the message id.
		request.addAdditionalProperty("thread_id", threadId);
		request.addAdditionalProperty("message_id", messageId);
		// Nothing is subscribed here, so the request is not run until the caller subscribes, as
		// prefetchMessagesForThread does.
		return DataServer.instance().execute(request);
	}


	public void retrieveMessage(String channelId, String messageId, ConversationThread.ThreadType threadType) {
		// The thread type maps as follows: Team becomes CHATROOM, Im becomes INSTANT_CHAT, and any
		// other type, null included, leaves chatType null.
		MessageChatType chatType = null;
		if (threadType == ConversationThread.ThreadType.ConversationThreadTeam) {
			chatType = MessageChatType.CHATROOM;
		} else if (threadType == ConversationThread.ThreadType.ConversationThreadIm) {
			chatType = MessageChatType.INSTANT_CHAT;
		}
		// This shorter form always passes a null user id and a null ingestion date.
		retrieveMessage(channelId, messageId, null, chatType, null);
	}

	public void retrieveMessage(@NonNull String threadId,
								@NonNull String messageId,
								@Nullable String userId,
								@Nullable MessageChatType chatType,
								@Nullable Long ingestionDate) {
		// The stream lookup result goes to ThreadLookupAction, which also gets the message details
		// needed for later steps.
		DataServer.instance().getStreamByIdAsync(threadId)
				.subscribe(new ThreadLookupAction(this, chatType, threadId, messageId, userId, ingestionDate));
	}

	public interface IMessageListener {
		void onNewMessageArrive(String channelId, String messageId);

		void onNewMessageRetrieveFailed(String channelId, String messageId);

		void onPrefetchMessage(String channelId, String messageId);

		void onPrefetchMessageFailed(String channelId, String messageId);
	}
}
