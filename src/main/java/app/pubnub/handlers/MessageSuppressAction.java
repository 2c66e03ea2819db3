/*
 * For a message that was found, marks it suppressed by its message id and then starts a message
 * fetch through FetchMessagesAction. A null message is ignored.
 */
package app.pubnub.handlers;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.pubnub.handler.MessagePayloadHandler;

public final class MessageSuppressAction implements rx.functions.Action1 {
  public final MessagePayloadHandler messageHandler;

  public MessageSuppressAction(MessagePayloadHandler messageHandler) {
    this.messageHandler = messageHandler;
  }

  @Override
  public void call(Object result) {
    Message message = (Message) result;
    if (message != null) {
      // Starting the fetch from the subscription callback makes it wait for the suppress update
      // instead of running alongside it.
      DataServer.instance().updateMessageSuppressByMessageIdAsync(message.messageId, true)
          .subscribe(new FetchMessagesAction(messageHandler, message));
    }
  }
}
