/*
 * Binds a chat bubble for a message the current user sent, adding a send status icon and a
 * send-error line to the shared bubble setup in the superclass. The message state and the grouping
 * flags from the extras decide whether the status icon shows and whether tapping it does anything.
 * Successfully sent messages get a timestamp, while unsent ones lose it and may get an error text
 * whose wording and color depend on the state and the result status. The bubble drawable and
 * entity paints are the owner variants.
 */
package com.torrotra.android.conversations.rows;

import android.content.Context;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.TextViewCompat;

import conversation.bubble.listeners.OwnerSendErrorClickListener;

import com.torrotra.android.R;
import com.torrotra.android.core.api.coreObjects.EFResultStatus;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.MessageDetail;
import com.torrotra.android.utils.ColorsUtil;
import com.torrotra.android.utils.EFUtil;
import com.torrotra.android.utils.MessageUtil;
import com.torrotra.android.views.MessageStateImageView;
import com.torrotra.android.views.adapters.RecyclerViewBaseAdapter;

public class ConversationOwnerViewHolder extends ConversationBubbleViewHolder {
    /**
     * Shows the send state icon; it gets a tap handler only for messages not sent successfully.
     */
    public final MessageStateImageView statusImageView;
    /**
     * Error line under the bubble; it is hidden by configureTimestamp and at the start of each
     * unsent bind, before any error is shown.
     */
    public final TextView errorTextView;

    public ConversationOwnerViewHolder(@NonNull View itemView,
                                       @Nullable RecyclerViewBaseAdapter.OnItemClickListener onItemClickListener,
                                       boolean showCrossPod,
                                       boolean useAbsoluteTime) {
        super(itemView, onItemClickListener, showCrossPod, useAbsoluteTime);

        statusImageView = itemView.findViewById(R.id.send_status);
        errorTextView = itemView.findViewById(R.id.conversation_send_error);
    }

    /**
     * Makes the error line visible with the given text and color; callers pick a string resource
     * and color to match the failure.
     */
    public final void showSendError(CharSequence error, int errorColor) {
        errorTextView.setVisibility(View.VISIBLE);
        errorTextView.setText(error);
        errorTextView.setTextColor(errorColor);
    }

    @Override
    public void configureTimestamp(@NonNull Message message, boolean isGrouped, boolean showAuthorAndTimeHeader) {
        // Hiding the error first means any successful bind clears an error left on this recycled
        // holder by an earlier message.
        errorTextView.setVisibility(View.GONE);
        super.configureTimestamp(message, isGrouped, showAuthorAndTimeHeader);
    }

    @Override
    public int getBackgroundImageResource(boolean containsAttachmentOrQuote) {
        return containsAttachmentOrQuote ? R.drawable.rsc_owner_chat_bubble_with_attachment_or_quote : R.drawable.rsc_owner_chat_bubble;
    }

    @Override
    @NonNull
    public TextPaint getEntityTextPaint(@NonNull Context context) {
        return ColorsUtil.getEntityTextPaint(context, true);
    }

    @Override
    @NonNull
    public TextPaint getQuoteEntityTextPaint(@NonNull Context context) {
        return ColorsUtil.getQuoteEntityTextPaint(context, true);
    }

    @Override
    public void onRecycled() {
        TextViewCompat.setTextAppearance(mBodyTv, R.style.OwnerBubbleMessage);

        super.onRecycled();
    }

    @Override
    public void bindViewHolder(@NonNull Context context, @NonNull MessageDetail messageDetail, @Nullable Bundle extra) {
        super.bindViewHolder(context, messageDetail, extra);

        Message message = messageDetail.getMessage();

        boolean isGrouped = isGrouped(extra);
        boolean isLast = isLast(extra);

        // Read once here and used both for the status icon and for choosing the rejected-message
        // error text.
        EFResultStatus resultStatus = message.getEFResultStatusFromResponsePayload();

        // we only show status for:
        // 1) messages being sent or accepted
        // 2) messages that are not grouped
        // 3) the last message in a group
        if ((message.state == Message.State.Sending || message.state == Message.State.Accepted) || !isGrouped || isLast) {
            // Example: a grouped middle row in state Sending still shows its icon, while the same
            // row in a state other than Sending or Accepted goes INVISIBLE, keeping its space so
            // the bubbles stay aligned.
            statusImageView.setVisibility(View.VISIBLE);
            statusImageView.setImageAccordingToMessageState(message.state, resultStatus);
            if (MessageUtil.isMessageSuccessfullySent(message)) {
                // The listener is cleared for sent messages so a recycled holder does not keep a
                // handler for an earlier failed message.
                statusImageView.setOnClickListener(null);
            } else {
                statusImageView.setOnClickListener(new OwnerSendErrorClickListener(this, message));
            }
        } else {
            statusImageView.setVisibility(View.INVISIBLE);
        }

        if (MessageUtil.isMessageSuccessfullySent(message)) {
            boolean showAuthorAndTimeHeader = isFirst(extra);
            configureTimestamp(message, isGrouped, showAuthorAndTimeHeader);
        } else {
            // Unsent messages show no timestamp; the error line is reset here so states other than
            // Rejected, SendFailed and SendFailedAttachment end with no error text.
            hideTimestamp();
            errorTextView.setVisibility(View.GONE);

            if (message.state == Message.State.Rejected) {
                int errorMessageId;
                // result statuses with ordinals 3 and 4 get the EF-specific error text and color
                int ordinal = resultStatus.ordinal();
                if (ordinal == 3 || ordinal == 4) {
                    errorMessageId = R.string.str_ef_message_not_sent;
                    showSendError(context.getString(errorMessageId), EFUtil.getTextColor(context, resultStatus));
                } else {
                    errorMessageId = R.string.str_message_sending_failed;
                    // Any other ordinal falls back to the generic sending-failed text and color,
                    // the same pair used for send failures below.
                    showSendError(context.getString(errorMessageId), context.getResources().getColor(R.color.message_text_sending_failed));
                }
            } else if (message.state == Message.State.SendFailed || message.state == Message.State.SendFailedAttachment) {
                int errorMessageId = R.string.str_message_sending_failed;
                showSendError(context.getString(errorMessageId), context.getResources().getColor(R.color.message_text_sending_failed));
            }
        }
    }
}
