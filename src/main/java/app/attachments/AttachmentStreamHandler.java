/*
 * Starts the download and decryption of an attachment's full URL for the activity, once the
 * attachment's stream data has been fetched.
 */
package app.attachments;

import com.torrotra.android.attachments.AttachmentsActivity;
import com.torrotra.android.attachments.AttachmentsDownloader;
import com.torrotra.android.attachments.AttachmentsManager;
import com.torrotra.android.core.api.coreObjects.Attachment;
import com.torrotra.android.core.api.coreObjects.StreamData;

public final class AttachmentStreamHandler implements rx.functions.Action1 {
  public final AttachmentsActivity activity;
  public final Attachment attachment;

  public AttachmentStreamHandler(AttachmentsActivity activity, Attachment attachment) {
    this.activity = activity;
    this.attachment = attachment;
  }

  @Override
  public void call(Object result) {
    StreamData streamData = (StreamData) result;
    // When no stream data came back, StreamData from AttachmentsManager.newFakeStreamData for the
    // attachment's stream id is used instead, so the download still goes ahead rather than passing
    // null on.
    streamData = streamData == null ? AttachmentsManager.newFakeStreamData(attachment.streamId) : streamData;
    AttachmentsDownloader.instance().downloadAndDecrypt(attachment, attachment.getFullUrl(), streamData, activity);
  }
}
