/*
 * Buffers each Message the stream emits. On completion it inserts the whole batch, then updates
 * the thread's last messages, and then reports through MessageArriveAction. If an error arrives
 * before completion, every listener of the manager gets onNewMessageRetrieveFailed for the thread
 * and message ids.
 */
package com.torrotra.android.pubnub;

import app.message.callbacks.MessageArriveAction;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Message;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * Collects the messages of a thread, then stores them and updates the thread's last messages.
 */
public class NewMessagesSubscriber extends Subscriber<Message> {

	public final MessageRequestManager manager;
	public final String threadId;
	public final String messageId;
	/**
	 * Filled only by onNext; the Rx contract delivers onNext calls one at a time, before the
	 * terminal call.
	 */
	public final List<Message> messages = new ArrayList<>();

	public NewMessagesSubscriber(MessageRequestManager manager, String threadId, String messageId) {
		this.manager = manager;
		this.threadId = threadId;
		this.messageId = messageId;
	}

	@Override
	public void onCompleted() {
		// Because of andThen, the update only starts after the insert completes. An empty stream
		// still runs both steps with an empty list.
		DataServer.instance().insertMessagesAsync(
				messages)
				.andThen(DataServer.instance().updateLastMessagesAsync(messages, threadId, false))
				.subscribe(new MessageArriveAction(this, threadId, messageId));
	}

	@Override
	public void onError(Throwable e) {
		// Messages buffered so far are neither stored nor passed on.
		manager.allListeners().onNewMessageRetrieveFailed(threadId, messageId);
	}

	@Override
	public void onNext(Message message) {
		messages.add(message);
	}
}
