/*
 * Fills a notification row from a MessageDetail: send time, sender name, conversation context,
 * formatted body, avatar and attachment previews. Holders are reused for other messages, so every
 * branch of a bind sets the context views' visibility, and onRecycled cancels the pending avatar
 * load and clears the image. The stream title appears only for team streams and for IM streams
 * whose isMultipleParticipants() is true. Attachment taps are passed on as a click on the whole
 * row, and long presses go to a MessageLongClickListener built around this holder.
 */
package com.torrotra.android.notifications;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import app.notifications.MessageLongClickListener;

import com.google.common.collect.ImmutableList;
import com.torrotra.android.R;
import com.torrotra.android.attachments.AttachmentsPreviewView;
import com.torrotra.android.base.BaseMessageDetailViewHolder;
import com.torrotra.android.conversations.rows.OnMessageClickListener;
import com.torrotra.android.core.api.coreObjects.Attachment;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.coreObjects.ConversationThread;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.MessageDetail;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.formatting.MessageFormatterChain;
import com.torrotra.android.utils.TimeHelper;
import com.torrotra.android.utils.image.AvatarManager;
import com.torrotra.android.views.adapters.RecyclerViewBaseAdapter;

import java.util.List;

public class NotificationMessageViewHolder extends BaseMessageDetailViewHolder {

    @NonNull
    public final ImageView avatarIv;
    @NonNull
    public final TextView contextTv;
    @NonNull
    public final TextView dateTv;
    @NonNull
    public final TextView dateContextSeparatorTv;
    @NonNull
    public final TextView prettyNameTv;
    @NonNull
    public final TextView bodyTv;
    @NonNull
    public final AttachmentsPreviewView attachmentsPreview;

    public NotificationMessageViewHolder(@NonNull View itemView,
            @Nullable RecyclerViewBaseAdapter.OnItemClickListener onItemClickListener) {
        super(itemView, onItemClickListener);

        avatarIv = itemView.findViewById(R.id.avatar);
        contextTv = itemView.findViewById(R.id.context);
        dateTv = itemView.findViewById(R.id.date);
        dateContextSeparatorTv = itemView.findViewById(R.id.date_context_separator);
        prettyNameTv = itemView.findViewById(R.id.pretty_name);
        bodyTv = itemView.findViewById(R.id.body);

        attachmentsPreview = itemView.findViewById(R.id.attachments);
    }

    @Override
    public void onRecycled() {
        // Cancelling before clearing stops a load started for the previous message from filling
        // the view after reuse.
        AvatarManager.getInstance().cancelAvatarRequests(avatarIv);
        avatarIv.setImageDrawable(null);
        super.onRecycled();
    }

    @NonNull
    @Override
    public List<Pair<TextView, Integer>> textViewsAffectedByCrossPod() {
        // The sender name is the only view listed, paired with the headline colour, and
        // ImmutableList keeps callers from adding to it.
        return ImmutableList.of(new Pair<>(prettyNameTv, R.color.symHeadline));
    }

    @Override
    public void bindViewHolder(@NonNull Context context, @NonNull MessageDetail data,
            @Nullable Bundle extras) {
        super.bindViewHolder(context, data, extras);

        Message message = data.getMessage();
        // A message sent today shows only the relative time; one from an earlier day, such as
        // yesterday, shows the date and time.
        if (TimeHelper.isDateToday(message.ingestionDate)) {
            dateTv.setText(TimeHelper.formattedRelativeTime(message.ingestionDate));
        } else {
            dateTv.setText(TimeHelper.formattedRelativeDateTime(message.ingestionDate));
        }

        Contact contact = message.from;
        // With no sender, the name view is cleared.
        if (contact != null) {
            prettyNameTv.setText(contact.getPrettyName());
        } else {
            prettyNameTv.setText(null);
        }

        StreamData streamData = data.getStreamData();
        if (streamData != null) {
            ConversationThread.ThreadType type = streamData.stream.type;

            // Stream types other than IM and team hide the context views.
            if (type == ConversationThread.ThreadType.ConversationThreadIm) {
                // A one-to-one IM hides the context, since only multi-participant IMs get the
                // stream title.
                if (streamData.stream.isMultipleParticipants()) {
                    contextTv.setVisibility(View.VISIBLE);
                    dateContextSeparatorTv.setVisibility(View.VISIBLE);
                    contextTv.setText(streamData.getTitle());
                } else {
                    // INVISIBLE rather than GONE keeps the space these views take, so rows with
                    // and without context share one layout.
                    contextTv.setVisibility(View.INVISIBLE);
                    dateContextSeparatorTv.setVisibility(View.INVISIBLE);
                }
            } else if (type == ConversationThread.ThreadType.ConversationThreadTeam) {
                contextTv.setVisibility(View.VISIBLE);
                dateContextSeparatorTv.setVisibility(View.VISIBLE);
                contextTv.setText(streamData.getTitle());
            } else {
                contextTv.setVisibility(View.INVISIBLE);
                dateContextSeparatorTv.setVisibility(View.INVISIBLE);
            }

        } else {
            contextTv.setVisibility(View.INVISIBLE);
            dateContextSeparatorTv.setVisibility(View.INVISIBLE);
        }

        // A fresh TextPaint in the medium-light colour is built for each bind and handed with the
        // message to the non-interactable formatter chain, which returns the styled body text.
        TextPaint paint = new TextPaint();
        paint.setColor(context.getResources().getColor(R.color.symMediumLightColor));
        SpannableStringBuilder content = MessageFormatterChain
                .nonInteractableChain(context, message, paint).format(message);
        bodyTv.setText(content);
        // Reset to the normal typeface
        bodyTv.setTypeface(null, Typeface.NORMAL);

        // message.from is passed as is, so the no-sender case also reaches the avatar manager.
        AvatarManager.getInstance().loadAvatarForContact(avatarIv, context, message.from);

        // A new listener is made for each bind and captures this holder, so it reports the row the
        // holder shows at tap time.
        attachmentsPreview.configureForMessage(data, new OnMessageClickListener() {
            @Override
            public void onAttachmentClick(@NonNull Attachment attachment) {
                // With no item click listener an attachment tap is dropped; otherwise it acts like
                // a tap on the row itself.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(itemView, getPosition());
                }
            }
        });

        // Replaces any long-click listener left by an earlier bind with one bound to this holder.
        itemView.setOnLongClickListener(new MessageLongClickListener(this));
    }
}
