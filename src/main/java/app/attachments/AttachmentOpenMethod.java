/*
 * Deferred view call that opens the captured attachment on the view it is given. The view must be
 * an IAttachmentListView or the cast fails.
 */
package app.attachments;

import com.torrotra.android.attachments.IAttachmentListView;
import com.torrotra.android.base.IBaseView;
import com.torrotra.android.core.api.coreObjects.Attachment;

public final class AttachmentOpenMethod implements IBaseView.Proxy.Method {
  public final Attachment attachment;

  public AttachmentOpenMethod(Attachment attachment) {
    this.attachment = attachment;
  }

  @Override
  public void invoke(Object view) {
    ((IAttachmentListView) view).openAttachment(attachment);
  }
}
