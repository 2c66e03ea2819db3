/*
 * Runnable that gives downloaded bytes to the activity to open. It pairs them with the attachment
 * the activity holds at the moment it runs, not when the task was built.
 */
package app.attachments;

import com.torrotra.android.attachments.AttachmentData;
import com.torrotra.android.attachments.AttachmentsActivity;

public final class AttachmentDataTask implements Runnable {
  public final AttachmentsActivity activity;
  public final byte[] data;

  public AttachmentDataTask(AttachmentsActivity activity, byte[] data) {
    this.activity = activity;
    this.data = data;
  }

  @Override
  public void run() {
    activity.openDownloadedAttachment(new AttachmentData(activity.attachment, data));
  }
}
