/*
 * Supplies RecyclerView's DiffUtil with the rules for matching and comparing message rows between
 * an old and a new MessageDetail list. Both lists are held as given, and each position is turned
 * into a Message through bounds-checked lookups that return null when the position is out of
 * range. Two rows are the same item when their cmid values match, or else their messageId values.
 * They have the same contents only when the extras from ConversationAdapter.getMessageExtras agree
 * and the version, state, bookmark flag and body all match. The extrasEnabled flag is passed
 * through to that extras call unchanged.
 */
package com.torrotra.android.conversations;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArraySet;
import androidx.recyclerview.widget.DiffUtil;

import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.MessageDetail;

import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class MessageDetailListDiffCallback extends DiffUtil.Callback {
    @NonNull
    public final List<MessageDetail> oldList;
    @NonNull
    public final List<MessageDetail> newList;
    public final boolean extrasEnabled;

    public MessageDetailListDiffCallback(@NonNull List<MessageDetail> oldList, @NonNull List<MessageDetail> newList, boolean extrasEnabled) {
        this.oldList = oldList;
        this.newList = newList;
        this.extrasEnabled = extrasEnabled;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        Bundle oldBundle = ConversationAdapter.getMessageExtras(oldItemPosition, extrasEnabled, this::getOldMessage);
        Bundle newBundle = ConversationAdapter.getMessageExtras(newItemPosition, extrasEnabled, this::getNewMessage);

        // The key set is the union of both bundles, so a key present on only one side is compared
        // against null and makes the contents differ.
        Set<String> keys = new ArraySet<>(newBundle.keySet());
        keys.addAll(oldBundle.keySet());

        for (String key : keys) {
            if (!Objects.equals(oldBundle.get(key), newBundle.get(key))) {
                return false;
            }
        }

        // Reached only when every extra matched. A null message on either side means the contents
        // differ. Null and empty bodies count as equal because both become "": old body null and
        // new body "" compare as equal.
        Message oldMessage = getOldMessage(oldItemPosition);
        Message newMessage = getNewMessage(newItemPosition);
        return oldMessage != null && newMessage != null
                && oldMessage.version == newMessage.version
                && oldMessage.state == newMessage.state
                && oldMessage.isBookmarked == newMessage.isBookmarked
                && StringUtils.defaultIfEmpty(oldMessage.body, "")
                .equals(StringUtils.defaultIfEmpty(newMessage.body, ""));
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        Message oldMessage = getOldMessage(oldItemPosition);
        Message newMessage = getNewMessage(newItemPosition);
        if (oldMessage == null || newMessage == null) {
            return false;
        }

        // cmid wins when both sides have one. Example: old cmid "a" with an empty new cmid skips
        // this check and falls back to messageId. If neither id is present on both sides, the rows
        // are treated as different items.
        if (StringUtils.isNotEmpty(oldMessage.cmid) && StringUtils.isNotEmpty(newMessage.cmid)) {
            return oldMessage.cmid.equals(newMessage.cmid);
        }

        if (StringUtils.isNotEmpty(oldMessage.messageId) && StringUtils.isNotEmpty(newMessage.messageId)) {
            return oldMessage.messageId.equals(newMessage.messageId);
        }

        return false;
    }

    @Nullable
    public final Message getNewMessage(int position) {
        // Negative or too-large positions give null instead of throwing, which the comparison
        // methods then treat as "different".
        if (position >= 0 && position < newList.size()) {
            return newList.get(position).getMessage();
        }
        return null;
    }

    @Nullable
    public final Message getOldMessage(int position) {
        if (position >= 0 && position < oldList.size()) {
            return oldList.get(position).getMessage();
        }
        return null;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }
}
