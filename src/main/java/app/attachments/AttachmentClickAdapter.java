/*
 * Passes a tap on an attachment in the list to the presenter of the list fragment. The adapter
 * that raised the click is ignored, so clicks from any adapter using this listener reach the same
 * presenter.
 */
package app.attachments;

import com.torrotra.android.attachments.AttachmentsListAdapter;
import com.torrotra.android.attachments.AttachmentsListFragment;
import com.torrotra.android.attachments.OnAttachmentClickListener;
import com.torrotra.android.core.api.coreObjects.Attachment;

public final class AttachmentClickAdapter implements OnAttachmentClickListener {
  public final AttachmentsListFragment listFragment;

  public AttachmentClickAdapter(AttachmentsListFragment listFragment) {
    this.listFragment = listFragment;
  }

  @Override
  public void onAttachmentClick(AttachmentsListAdapter adapter, Attachment attachment) {
    listFragment.getPresenter().onAttachmentClick(attachment);
  }
}
