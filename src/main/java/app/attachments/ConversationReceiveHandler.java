/*
 * Passes the server's response for a sent message to the conversations manager, if there is one.
 */
package app.attachments;

import com.torrotra.android.attachments.AttachmentUploadObserver;
import com.torrotra.android.conversations.ConversationsManager;
import com.torrotra.android.core.api.response.DataResponse;

public final class ConversationReceiveHandler implements rx.functions.Action1 {
  public final ConversationsManager conversations;

  public ConversationReceiveHandler(ConversationsManager conversationManager) {
    this.conversations = conversationManager;
  }

  @Override
  public void call(Object result) {
    DataResponse dataResponse = (DataResponse) result;
    AttachmentUploadObserver observer = AttachmentUploadObserver.CONVERSATION_INSTANCE;
    // With a null manager the response is dropped without error. The cast above still runs first,
    // so a result that is not a DataResponse throws either way.
    if (conversations != null) {
      conversations.receivedSendMessage(dataResponse);
    }
  }
}
