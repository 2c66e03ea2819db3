/*
 * Base holder for message rows that supplies the cross-pod test CrossPodAwareViewHolder asks for.
 * A message counts as cross-pod only when its sender contact is flagged cross-pod; with no sender
 * it does not. By default no text view is listed for cross-pod treatment.
 */
package com.torrotra.android.base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.coreObjects.MessageDetail;
import com.torrotra.android.views.adapters.CrossPodAwareViewHolder;
import com.torrotra.android.views.adapters.RecyclerViewBaseAdapter;

import java.util.Collections;
import java.util.List;

/**
 * Row of a message; the message counts as cross-pod when its sender is from another pod.
 */
public abstract class BaseMessageDetailViewHolder extends CrossPodAwareViewHolder<MessageDetail> {

  public BaseMessageDetailViewHolder(@NonNull View itemView,
      @Nullable RecyclerViewBaseAdapter.OnItemClickListener onItemClickListener) {
    super(itemView, onItemClickListener);
  }

  @Override
  public boolean isCrossPod(@NonNull MessageDetail item, @Nullable Bundle bindParams) {
    // bindParams is not read; only the sender decides. getMessage() is dereferenced directly, so
    // the item must carry a message.
    Contact from = item.getMessage().from;
    return from != null && from.getCrossPod();
  }

  @NonNull
  @Override
  public List<Pair<TextView, Integer>> textViewsAffectedByCrossPod() {
    // Subclasses that want text views changed for cross-pod rows override this.
    return Collections.emptyList();
  }
}
