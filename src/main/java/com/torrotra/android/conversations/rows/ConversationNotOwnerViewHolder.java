/*
 * Binds a chat bubble for a message sent by someone other than the current user, adding the
 * sender's name and avatar on top of the shared bubble setup done by the superclass. Grouping
 * flags read from the bind extras decide which rows of a run of consecutive messages show the name
 * (the first row, or any ungrouped row) and which show the avatar (the last row, or any ungrouped
 * row). The bubble drawable and entity text paints are the non-owner variants. Recycling cancels
 * avatar loads and restores the non-owner body style.
 */
package com.torrotra.android.conversations.rows;

import android.content.Context;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.core.widget.TextViewCompat;

import conversation.bubble.listeners.NotOwnerAvatarLongClickListener;
import conversation.bubble.listeners.NotOwnerAvatarClickListener;

import com.torrotra.android.R;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.MessageDetail;
import com.torrotra.android.utils.ColorsUtil;
import com.torrotra.android.utils.image.AvatarManager;
import com.torrotra.android.views.adapters.RecyclerViewBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class ConversationNotOwnerViewHolder extends ConversationBubbleViewHolder {
    /** The sender's name */
    @NonNull
    public final TextView senderNameView;

    /** The sender's avatar */
    @NonNull
    public final ImageView avatarView;

    public ConversationNotOwnerViewHolder(@NonNull View itemView,
                                          @Nullable RecyclerViewBaseAdapter.OnItemClickListener onItemClickListener,
                                          boolean showCrossPod,
                                          boolean useAbsoluteTime) {
        super(itemView, onItemClickListener, showCrossPod, useAbsoluteTime);

        avatarView = itemView.findViewById(R.id.conversation_avatar);
        senderNameView = itemView.findViewById(R.id.sender_name);
    }

    @Override
    public int getBackgroundImageResource(boolean containsAttachmentOrQuote) {
        return containsAttachmentOrQuote ? R.drawable.rsc_not_owner_chat_bubble_with_attachment_or_quote : R.drawable.rsc_not_owner_chat_bubble;
    }

    @Override
    @NonNull
    public TextPaint getEntityTextPaint(@NonNull Context context) {
        return ColorsUtil.getEntityTextPaint(context, false);
    }

    @Override
    @NonNull
    public TextPaint getQuoteEntityTextPaint(@NonNull Context context) {
        return ColorsUtil.getQuoteEntityTextPaint(context, false);
    }

    @Override
    public void onRecycled() {
        // Cancels any avatar load still in flight so a late result cannot land on this view after
        // it is reused for another message; the drawable is then cleared so the old picture is not
        // shown in the meantime.
        AvatarManager.getInstance().cancelAvatarRequests(avatarView);
        avatarView.setImageDrawable(null);
        TextViewCompat.setTextAppearance(mBodyTv, R.style.NotOwnerBubbleMessage);

        super.onRecycled();
    }

    @Override
    @NonNull
    public List<Pair<TextView, Integer>> textViewsAffectedByCrossPod() {
        // Builds a fresh list on each call holding one pair: the sender name view and the color
        // resource paired with it.
        List<Pair<TextView, Integer>> textViewsAndColors = new ArrayList<>();
        textViewsAndColors.add(new Pair<>(senderNameView, R.color.black_alpha_54));
        return textViewsAndColors;
    }

    @Override
    public void bindViewHolder(@NonNull final Context context, @NonNull MessageDetail messageDetail, @Nullable Bundle extra) {
        super.bindViewHolder(context, messageDetail, extra);

        Message message = messageDetail.getMessage();

        boolean isGrouped = isGrouped(extra);
        boolean isFirst = isFirst(extra);

        // Example: in a run of three grouped messages only the first row shows the name, while a
        // message that is not grouped always shows it.
        if (isFirst || !isGrouped) {
            senderNameView.setVisibility(View.VISIBLE);
            senderNameView.setText(message.prettyName);
        } else {
            senderNameView.setVisibility(View.GONE);
        }

        boolean isLast = isLast(extra);

        // Continuing the three-message run, the first and middle rows hide the avatar and only the
        // last shows it; INVISIBLE, unlike GONE, keeps the avatar's space so the bubbles in a run
        // stay aligned.
        if (isGrouped && !isLast) {
            avatarView.setOnClickListener(null);
            avatarView.setOnLongClickListener(null);
            avatarView.setVisibility(View.INVISIBLE);
        } else {
            // Listeners are rebuilt on each bind so they refer to the current message rather than
            // one bound earlier to this recycled holder.
            avatarView.setOnClickListener(new NotOwnerAvatarClickListener(this, message));
            avatarView.setOnLongClickListener(new NotOwnerAvatarLongClickListener(this, message));
            avatarView.setVisibility(View.VISIBLE);
            // The avatar is loaded for the sender id in message.from; onRecycled cancels this
            // request if the row is reused first.
            AvatarManager.getInstance().loadAvatarForContact(avatarView, context, message.from);
        }

        // isFirst goes in as the third argument, the author and time header flag.
        configureTimestamp(message, isGrouped, isFirst);
    }
}
