/*
 * Handles an attachment loaded for the activity. It stores the result on the activity and then
 * either opens it from its local file or, if there is none, fetches the attachment's stream so
 * AttachmentStreamHandler can download it.
 */
package app.attachments;

import com.torrotra.android.attachments.AttachmentData;
import com.torrotra.android.attachments.AttachmentsActivity;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Attachment;

public final class AttachmentLoadedHandler implements rx.functions.Action1 {
  public final AttachmentsActivity activity;

  public AttachmentLoadedHandler(AttachmentsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void call(Object result) {
    Attachment attachment = (Attachment) result;
    // This is stored before the null check, so a null result clears the activity's attachment and
    // nothing more happens.
    activity.attachment = attachment;
    if (attachment == null) return;

    if (attachment.attachmentFile != null) {
      activity.openDownloadedAttachment(new AttachmentData(attachment));
    } else {
      DataServer.instance().getStreamAsync(attachment.streamId).subscribe(new AttachmentStreamHandler(activity, attachment));
    }
  }
}
