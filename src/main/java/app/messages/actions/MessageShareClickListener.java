/*
 * Forwards a share click on a message post to the post holder's click listener, passing the
 * message detail bound when this listener was created.
 */
package app.messages.actions;

import android.view.View;

import com.torrotra.android.base.BaseMessagePostViewHolder;
import com.torrotra.android.core.api.coreObjects.MessageDetail;
import com.torrotra.android.signals.OnPostMessageClickListener;

/**
 * Share click listener for a message post.
 */
public final class MessageShareClickListener implements View.OnClickListener {

  public final BaseMessagePostViewHolder holder;
  public final MessageDetail detail;

  public MessageShareClickListener(BaseMessagePostViewHolder holder, MessageDetail detail) {
    this.holder = holder;
    this.detail = detail;
  }

  @Override
  public void onClick(View view) {

    // Fetched on each click rather than stored, so a listener set on the holder later is the one
    // used. When none is set, the click is ignored.
    OnPostMessageClickListener clickListener = holder.getClickListener();

    if (clickListener != null) {
      clickListener.onShareClickListener(detail);
    }
  }
}
