/*
 * Feeds a conversation RecyclerView from a list of MessageDetail items and tracks one selected
 * message by id. setItems diffs the new list against the current one and dispatches the changes.
 * Each bind computes grouping, time-divider, neighbour-type and cross-pod disclaimer extras from
 * the neighbouring messages through getMessageExtras, and passes them to the row, whose type comes
 * from ConversationRowFactory. Selection is stored as a message id, so it follows the message when
 * positions shift, and selection changes notify only the affected rows.
 */
package com.torrotra.android.conversations;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DiffUtil;

import com.torrotra.android.conversations.rows.ConversationRowFactory;
import com.torrotra.android.conversations.status.MessageStatusActivity;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.MessageDetail;
import com.torrotra.android.utils.MessageUtil;
import com.torrotra.android.views.adapters.RecyclerViewBaseAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ConversationAdapter extends RecyclerViewBaseAdapter<RecyclerViewBaseAdapter.ViewHolder<MessageDetail>> {

    @NonNull
    public final List<MessageDetail> items = new ArrayList<>();
    public boolean featureBookmarksEnabled;
    public final boolean compactMode;

    /**
     * isSelected matches this against both messageId and cmid, though selectItemAtPosition stores
     * only messageId.
     */
    @Nullable
    public String selectedMessageId;

    public boolean crossPod;

    public ConversationAdapter(@NonNull Context context, boolean featureBookmarksEnabled, boolean isCompact) {
        super(context);
        this.featureBookmarksEnabled = featureBookmarksEnabled;
        this.compactMode = isCompact;
    }

    @Nullable
    public MessageDetail getItem(int position) {
        if(position>=0 && position<items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Message message = getMessage(position);
        // The view type is the ordinal of the factory row type, and onCreateViewHolder turns it
        // back with Type.values(), so the two must use the same enum.
        return ConversationRowFactory.typeForMessage(getContext(), message).ordinal();
    }

    @Nullable
    public Message getMessage(int position) {
        MessageDetail messageDetail = getItem(position);
        return messageDetail != null? messageDetail.getMessage(): null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Linear scan that returns the first selected row, or -1 when none is selected.
     */
    public final int getSelectedPosition() {
        for (int i = 0; i < getItemCount(); i++) {
            if (isSelected(getMessage(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Codes for neighbour kinds: 0 when there is no message or no event type, 2 for a regular
     * message and 1 for any other event type.
     */
    public static int getEventTypeCode(@Nullable Message message) {
        if (message != null && message.eventType != null) {
            return message.eventType == Message.EventType.Message ? 2 : 1;
        }
        return 0;
    }


   /**
    * Reads the messages before, at and after position from the provider, which must return null
    * outside the list, as getMessage does. For three grouped messages A, B, C, binding B gives
    * is_grouped true, is_first false and is_last false, while C gives is_first false and is_last
    * true. A missing current message yields an empty Bundle.
    */
   public static @NonNull Bundle getMessageExtras(int position, boolean crossPod, @NonNull MessageProvider messageProvider) {
        final Message previous = messageProvider.getMessageAtPosition(position-1);
        final Message current = messageProvider.getMessageAtPosition(position);
        final Message next = messageProvider.getMessageAtPosition(position+1);

        final Bundle extras = new Bundle();

        if (current == null) {
            return extras;
        }

        extras.putBoolean("SHOULD_SHOW_TIME_DIVIDER", MessageUtil.shouldShowTimeDivider(current, previous));
        extras.putInt("PREVIOUS_MESSAGE_TYPE", getEventTypeCode(previous));
        extras.putInt("NEXT_MESSAGE_TYPE", getEventTypeCode(next));

       boolean groupedWithPrevious = MessageUtil.shouldMessageBeGrouped(previous, current);
       boolean groupedWithNext = MessageUtil.shouldMessageBeGrouped(current, next);

       extras.putBoolean("is_grouped", groupedWithNext || groupedWithPrevious);
       extras.putBoolean("is_first", !groupedWithPrevious);
       extras.putBoolean("is_last", !groupedWithNext);

       // In a cross-pod conversation the last message of a group carries the group's disclaimer,
       // found by walking back. With grouped messages at 3, 4 and 5 and text only on 3, binding 5
       // checks 5, then 4, then stops at 3 and stores its text. If the chain of grouped messages
       // breaks before a disclaimer is found, null is stored.
       if(crossPod && !groupedWithNext) {
           Message messageWithDisclaimer = messageProvider.getMessageAtPosition(position);

           while (messageWithDisclaimer != null && StringUtils.isEmpty(messageWithDisclaimer.disclaimerText)) {
               Message candidate = messageProvider.getMessageAtPosition(--position);
               if (MessageUtil.shouldMessageBeGrouped(candidate, messageWithDisclaimer)) {
                   messageWithDisclaimer = candidate;
               } else {
                   // disclaimer text could not be found
                   messageWithDisclaimer = null;
               }
           }

           extras.putString("EXTRA_MESSAGE_DISCLAIMER", messageWithDisclaimer != null ? messageWithDisclaimer.disclaimerText : null);
       }

        return extras;
    }

    public final boolean isSelected(@Nullable Message message) {
        return selectedMessageId != null && message != null
                && (StringUtils.equals(message.messageId, selectedMessageId)
                || StringUtils.equals(message.cmid, selectedMessageId));
    }

    public void clearSelection() {
        // The position must be found before the id is cleared, since getSelectedPosition relies on
        // it.
        final int previousSelected = getSelectedPosition();
        selectedMessageId = null;
        if (previousSelected >= 0) {
            notifyItemChanged(previousSelected);
        }
    }

    @Nullable
    public Message getSelectedItem() {
        return getMessage(getSelectedPosition());
    }

    public void removeItem(int position) {
        if(position>=0 && position<getItemCount()) {
            Message message = getMessage(position);
            // Selection is cleared while the row is still present, so its change notification
            // targets a valid position before the removal is announced.
            if (isSelected(message)) {
                clearSelection();
            }
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void selectItemAtPosition(int position) {
        // The old selection is always cleared, even when the new position is out of range or holds
        // no message.
        clearSelection();
        if(position>=0 && position<getItemCount()) {
            Message message = getMessage(position);
            if (message != null) {
                selectedMessageId = message.messageId;
                notifyItemChanged(position);
            }
        }
    }

    /**
     * Takes effect on the next bind or setItems; no rows are refreshed here.
     */
    public void setCrossPod(boolean crossPod) {
        this.crossPod = crossPod;
    }

    public void setFeatureBookmarksEnabled(final boolean featureBookmarksEnabled) {
        this.featureBookmarksEnabled = featureBookmarksEnabled;
    }

    public void setItems(@Nullable List<MessageDetail> items) {
        if(items == null) {
            return;
        }

        // The diff is computed against the old contents before they are replaced. It is dispatched
        // after the swap so that rebinding reads the new items. A null list leaves the adapter
        // unchanged, and the caller's elements are copied into items rather than the list being
        // kept.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new MessageDetailListDiffCallback(this.items, items, crossPod));
        this.items.clear();
        this.items.addAll(items);
        result.dispatchUpdatesTo(this);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder<MessageDetail> viewHolder, int position) {

        final MessageDetail messageDetail = getItem(position);
        if(messageDetail == null) {
            return;
        }

        final Message message = messageDetail.getMessage();

        String transitionName;
        final Bundle bundle = getMessageExtras(position, crossPod, this::getMessage);
        viewHolder.bindViewHolder(getContext(), messageDetail,bundle );
        viewHolder.itemView.setSelected(isSelected(message));
        // The row is hidden from accessibility services. Its transition name is derived from the
        // message id so that a transition can find this row.
        viewHolder.itemView.setContentDescription(message.messageId);
        viewHolder.itemView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        transitionName = MessageStatusActivity.getTransitionName(getContext(), message.messageId);
        ViewCompat.setTransitionName(viewHolder.itemView, transitionName);
    }

    @Override
    public @NonNull ViewHolder<MessageDetail> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ConversationRowFactory.create(ConversationRowFactory.Type.values()[viewType],
                getLayoutInflater(),
                parent,
                getOnItemClickListener(),
                featureBookmarksEnabled,
                compactMode,
                false
        );
    }
}
