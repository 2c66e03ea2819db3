/*
 * Deferred view call that delivers loaded attachments for a stream, and whether more remain, to
 * the view it is given. All three values are captured at construction, and the view must be an
 * IAttachmentListView.
 */
package app.attachments;

import com.torrotra.android.attachments.IAttachmentListView;
import com.torrotra.android.base.IBaseView;

import java.util.List;

public final class AttachmentsLoadedMethod implements IBaseView.Proxy.Method {
  public final String streamId;
  public final List attachments;
  public final boolean hasMore;

  public AttachmentsLoadedMethod(String streamId, List attachments, boolean hasMore) {
    this.streamId = streamId;
    this.attachments = attachments;
    this.hasMore = hasMore;
  }

  @Override
  public void invoke(Object view) {
    ((IAttachmentListView) view).onAttachmentsLoaded(streamId, attachments, hasMore);
  }
}
