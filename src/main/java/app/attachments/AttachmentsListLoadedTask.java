/*
 * Sends a loaded list of attachments to all of the list manager's listeners. It adds the manager's
 * stream id and hasMore flag, both read when the callback runs rather than when the task was
 * created.
 */
package app.attachments;

import com.torrotra.android.attachments.AttachmentsListManager;

import java.util.List;

public final class AttachmentsListLoadedTask implements rx.functions.Action1 {
  public final AttachmentsListManager manager;

  public AttachmentsListLoadedTask(AttachmentsListManager manager) {
    this.manager = manager;
  }

  @Override
  public void call(Object result) {
    List attachments = (List) result;
    manager.allListeners()
        .onAttachmentsLoaded(manager.streamId, attachments, manager.hasMore);
  }
}
