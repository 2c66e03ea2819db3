/*
 * Asks the message handler's prefetch manager to fetch messages for the captured message. It
 * passes the message's thread id, message id and object hash, with null as the last argument.
 */
package app.pubnub.handlers;

import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.pubnub.handler.MessagePayloadHandler;

public final class FetchMessagesAction implements rx.functions.Action0 {
  public final MessagePayloadHandler messageHandler;
  public final Message message;

  public FetchMessagesAction(MessagePayloadHandler messageHandler, Message message) {
    this.messageHandler = messageHandler;
    this.message = message;
  }

  @Override
  public void call() {
    messageHandler.prefetchMessagesManager.fetchMessages(
        message.threadId, message.messageId, message.objectHash, null);
  }
}
