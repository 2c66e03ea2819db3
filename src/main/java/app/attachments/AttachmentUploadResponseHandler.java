/*
 * Handles the HTTP response that supplies an attachment's bytes for an outgoing message. A
 * successful response with a body is wrapped, together with the file name and the message's ids,
 * in a new data proxy. That proxy goes to the upload observer to upload into the stream. Any other
 * outcome marks the message as failed and notifies observers instead.
 */
package app.attachments;

import com.torrotra.android.attachments.AttachmentDataProxy;
import com.torrotra.android.attachments.AttachmentUploadObserver;
import com.torrotra.android.conversations.ConversationsManager;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.network.http.Response;
import com.torrotra.android.utils.ClockUtils;

public final class AttachmentUploadResponseHandler implements rx.functions.Action1 {
  public final AttachmentUploadObserver observer;
  public final AttachmentDataProxy dataProxy;
  public final String fileName;
  public final Message message;
  public final ConversationsManager conversations;
  public final String streamId;

  public AttachmentUploadResponseHandler(
      AttachmentUploadObserver observer,
      AttachmentDataProxy dataProxy,
      String fileName,
      Message message,
      ConversationsManager conversations,
      String streamId) {
    this.observer = observer;
    this.dataProxy = dataProxy;
    this.fileName = fileName;
    this.message = message;
    this.conversations = conversations;
    this.streamId = streamId;
  }

  @Override
  public void call(Object result) {
    Response response = (Response) result;
    // Both a successful status and a non-null body are needed: a success with an empty (null) body
    // falls through to the failure path below.
    if (response.isSuccessful()) {
      byte[] bytes = response.getBody();
      if (bytes != null) {
        // The new proxy combines the existing proxy, the received bytes, the file name, and the
        // message and user ids.
        AttachmentDataProxy proxy = new AttachmentDataProxy(dataProxy, bytes, fileName, message.messageId, message.userId);
        observer.uploadAttachment(conversations, streamId, message, proxy);
        // This return is what keeps a successful upload from also being reported as failed.
        return;
      }
    }
    // Failure path: the message, found by its cmid, is set to SendFailedAttachment with the
    // current time, and observers get an Unknown error type.
    String cmid = message.cmid;
    DataServer.instance().updateMessageStateByCMID(cmid, Message.State.SendFailedAttachment, ClockUtils.currentTimeMillis());
    observer.notifyUploadFailed(streamId, cmid, AttachmentUploadObserver.AttachmentErrorType.Unknown);
  }
}
