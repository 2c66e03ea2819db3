/*
 * Error callback in the attachment send path. It logs the throwable, marks the message as failed
 * because of its attachment, and tells the upload observer, so listeners learn that the send
 * failed.
 */
package app.attachments;

import timber.log.Timber;
import com.torrotra.android.attachments.AttachmentUploadObserver;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.utils.ClockUtils;

public final class AttachmentDownloadErrorHandler implements rx.functions.Action1 {
  public final AttachmentUploadObserver observer;
  public final String streamId;
  public final Message message;

  public AttachmentDownloadErrorHandler(AttachmentUploadObserver observer, String streamId, Message message) {
    this.observer = observer;
    this.streamId = streamId;
    this.message = message;
  }

  @Override
  public void call(Object result) {
    Throwable error = (Throwable) result;
    Timber.e(error, "Error while downloading original attachment", new Object[0]);
    String cmid = message.cmid;
    // The message is found by its cmid, and the current clock time is stored with the
    // SendFailedAttachment state.
    DataServer.instance().updateMessageStateByCMID(cmid, Message.State.SendFailedAttachment, ClockUtils.currentTimeMillis());
    // The same cmid identifies the failure to observers, and the error type is always Unknown,
    // whatever the throwable was.
    observer.notifyUploadFailed(streamId, cmid, AttachmentUploadObserver.AttachmentErrorType.Unknown);
  }
}
