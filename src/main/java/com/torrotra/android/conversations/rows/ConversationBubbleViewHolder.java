/*
 * Binds one chat message bubble for a conversation list, with subclasses supplying the text paints
 * and background drawables. The constructor looks up every child view once, and bindViewHolder
 * then rebuilds the whole row from the MessageDetail and a Bundle of layout hints. These hints say
 * whether the row is grouped or last, which kind of row comes before and after it, and whether a
 * day divider or a disclaimer is shown. Each bind sets or clears every piece of state it touches,
 * so a recycled holder keeps nothing from its last message. onRecycled undoes the presentation-ML
 * click hookup and the body line limit.
 */
package com.torrotra.android.conversations.rows;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import conversation.bubble.listeners.BubbleLongClickListener;
import conversation.bubble.listeners.BubbleLongPressForwarder;
import conversation.bubble.listeners.EntityClickForwarder;

import com.torrotra.android.R;
import com.torrotra.android.attachments.AttachmentsPreviewView;
import com.torrotra.android.base.BaseMessageDetailViewHolder;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.MessageDetail;
import com.torrotra.android.core.api.coreObjects.Quote;
import com.torrotra.android.formatting.MessageFormatterChain;
import com.torrotra.android.presentationml.PresentationMLManager;
import com.torrotra.android.utils.ConversationViewUtils;
import com.torrotra.android.utils.MessageUtil;
import com.torrotra.android.utils.TimeHelper;
import com.torrotra.android.utils.ViewUtils;
import com.torrotra.android.utils.spannable.SymphonyCustomClickLinkMovementMethod;
import com.torrotra.android.views.SingleClickListener;
import com.torrotra.android.views.adapters.RecyclerViewBaseAdapter;
import com.torrotra.emoji.EmojiUtils;

import org.apache.commons.lang.StringUtils;

/**
 * Holder for conversations
 */
public abstract class ConversationBubbleViewHolder extends BaseMessageDetailViewHolder {

    public final TextView mBodyTv;
    public final TextView timestampTv;
    public final TextPaint entityTextPaint;
    public final TextPaint quoteEntityTextPaint;
    public final View bottomMargin;
    public final View veryBottomMargin;
    public final TextView timeDividerTv;
    public final View bodyBackground;
    public final AttachmentsPreviewView attachmentsPreview;
    public final TextView disclaimerTv;

    /**
     * Shown only when bookmarkEnabled is on and the bound message is bookmarked.
     */
    public final View bookmarkedGroup;
    public final boolean bookmarkEnabled;

    public final View quoteBackground;
    public final View quoteGroup;
    public final TextView quoteSenderNameTv;
    public final TextView quoteBodyTv;
    public final TextView quoteAttachmentsCountTv;

    public final View verticalColumnSpacing;
    @NonNull
    public final TextView openPresentationMlView;
    /**
     * Click handler for the presentation-ML button; kept so it can be unsubscribed when the row is
     * rebound or recycled.
     */
    @Nullable
    public SingleClickListener clickListener = null;

    /**
     * Chooses a full date and time for the timestamp instead of a relative time.
     */
    public final boolean absoluteTimestamps;

    /**
     * Bottom padding of the item view as inflated, read before any bind changes it, so the bottom
     * margin logic can put it back after setting it to 0.
     */
    private final int originalBottomPadding;

    /**
     * Default constructor
     *
     * @param itemView The item where this view is holding
     * @param listener The listener where to forward the click requests
     */
    public ConversationBubbleViewHolder(@NonNull View itemView, @Nullable RecyclerViewBaseAdapter.OnItemClickListener listener, boolean bookmarkEnabled, boolean absoluteTimestamp) {
        super(itemView, listener);
        this.bookmarkEnabled = bookmarkEnabled;
        this.absoluteTimestamps = absoluteTimestamp;
        this.originalBottomPadding = itemView.getPaddingBottom();

        Context context = itemView.getContext();

        mBodyTv = itemView.findViewById(R.id.conversation_body);
        bodyBackground = itemView.findViewById(R.id.conversation_body_background);
        timestampTv = itemView.findViewById(R.id.conversation_timestamp);
        bottomMargin = itemView.findViewById(R.id.message_bottom_margin);
        veryBottomMargin = itemView.findViewById(R.id.message_very_bottom_margin);
        timeDividerTv = itemView.findViewById(R.id.conversation_time_divider);
        attachmentsPreview = itemView.findViewById(R.id.conversation_attachments);
        disclaimerTv = itemView.findViewById(R.id.disclaimer_text);

        // Both paint hooks run inside this superclass constructor, so their subclass versions must
        // not rely on the subclass's own fields, which are not yet set.
        entityTextPaint = getEntityTextPaint(context);
        quoteEntityTextPaint = getQuoteEntityTextPaint(context);

        bookmarkedGroup = itemView.findViewById(R.id.bookmarked_group);
        quoteBackground = itemView.findViewById(R.id.quote_background);
        quoteGroup = itemView.findViewById(R.id.quote_group);
        quoteSenderNameTv = itemView.findViewById(R.id.quote_sender_name);
        quoteBodyTv = itemView.findViewById(R.id.quote_body);
        quoteAttachmentsCountTv = itemView.findViewById(R.id.quote_attachments_count);

        verticalColumnSpacing = itemView.findViewById(R.id.vertical_column_spacing);

        openPresentationMlView = itemView.findViewById(R.id.open_presentation_ml_view);
    }

    @NonNull
    abstract public TextPaint getEntityTextPaint(@NonNull Context context);

    abstract public TextPaint getQuoteEntityTextPaint(@NonNull Context context);

    /**
     * Called with true when the bubble carries a quote or attachments and false otherwise, despite
     * the parameter name; the result is used as a background resource id.
     */
    abstract public int getBackgroundImageResource(boolean hasQuote);

    /**
     * Shows the timestamp only for a successfully sent message that is either ungrouped or the
     * last of its group; a sent message in the middle of a group, or an unsent one, has it hidden.
     */
    public void configureTimestamp(@NonNull Message message, boolean isInGroup, boolean isLastItem) {
        if (MessageUtil.isMessageSuccessfullySent(message) && (!isInGroup || isLastItem)) {
            timestampTv.setVisibility(View.VISIBLE);
            timestampTv.setText(absoluteTimestamps ? TimeHelper.formattedDateTime(message.ingestionDate) :
                    TimeHelper.formattedRelativeTime(message.ingestionDate));
        } else {
            hideTimestamp();
        }
    }

    /**
     * Returns the holder's click listener when it also implements the avatar interface, otherwise
     * null.
     */
    @Nullable
    public OnAvatarClickListener getAvatarListener() {
        if (mOnItemClickListener != null && (mOnItemClickListener instanceof OnAvatarClickListener)) {
            return (OnAvatarClickListener) mOnItemClickListener;
        }

        return null;
    }

    /**
     * Same check as getAvatarListener for the message click interface; bind and click handlers
     * call it each time instead of caching it.
     */
    @Nullable
    public OnMessageClickListener getMessageListener() {
        if (mOnItemClickListener != null && (mOnItemClickListener instanceof OnMessageClickListener)) {
            return (OnMessageClickListener) mOnItemClickListener;
        }

        return null;
    }

    public void hideTimestamp() {
        timestampTv.setVisibility(View.GONE);
    }

    /**
     * These flags default to false when extras is null or lacks the key.
     */
    public boolean isFirst(Bundle extras) {
        return extras != null && extras.getBoolean("is_first");
    }

    public boolean isGrouped(Bundle extras) {
        return extras != null && extras.getBoolean("is_grouped");
    }

    public boolean isLast(Bundle extras) {
        return extras != null && extras.getBoolean("is_last");
    }

    @Override
    public void onRecycled() {
        // Drops the presentation-ML click hookup so the recycled view no longer calls back for the
        // old message.
        if (clickListener != null) {
            openPresentationMlView.setOnClickListener(null);
            clickListener.unsubscribe();
        }
        // Removes any line cap on the body before the view is reused.
        mBodyTv.setMaxLines(Integer.MAX_VALUE);
        ViewUtils.setVisibility(openPresentationMlView, false);
        super.onRecycled();
    }

    @Override
    public void bindViewHolder(@NonNull final Context context, @NonNull final MessageDetail item, @Nullable final Bundle extras) {
        super.bindViewHolder(context, item, extras);

        final Message message = item.getMessage();
        boolean isLast = isLast(extras);
        // An optional disclaimer line, shown below only when non-empty.
        String disclaimer = extras != null ? extras.getString("EXTRA_MESSAGE_DISCLAIMER") : null;

        final Quote quote = MessageUtil.getQuote(message);

        // A fresh long-click listener is set on each bind, replacing the previous one.
        itemView.setOnLongClickListener(new BubbleLongClickListener(this));

        if (quote != null) {
            ViewUtils.setVisibility(quoteGroup, true);
            quoteSenderNameTv.setText(quote.getSenderName());
            ConversationViewUtils.displayQuote(quoteBodyTv.getContext(), quoteBodyTv, quoteEntityTextPaint,
                    new EntityClickForwarder(this),
                    getMessageListener(), quote);
            quoteBodyTv.setMovementMethod(new SymphonyCustomClickLinkMovementMethod(itemView.getContext(),
                    new BubbleLongPressForwarder(this)));
            // The plural text is always filled in, but it is only visible when the quote has at
            // least one attachment.
            quoteAttachmentsCountTv.setText(quoteAttachmentsCountTv.getResources().getQuantityString(
                    R.plurals.attachments, quote.getAttachmentCount(), quote.getAttachmentCount()));
            final boolean hasAttachments = quote.getAttachmentCount() > 0;
            ViewUtils.setVisibility(quoteAttachmentsCountTv, hasAttachments);
            // The message listener is looked up at click time, and nothing happens if none is set.
            quoteBackground.setOnClickListener(new SingleClickListener() {
                @Override
                public void onClicked(@NonNull View view) {
                    OnMessageClickListener presenter = getMessageListener();
                    if (presenter != null) {
                        presenter.onOriginalMessageClick(quote.getMessageId());
                    }
                }
            });
        } else {
            // Hides every part of the quote block and removes the click handler, so a recycled row
            // that last showed a quote carries none of it.
            ViewUtils.setVisibility(quoteBodyTv, false);
            ViewUtils.setVisibility(quoteGroup, false);
            ViewUtils.setVisibility(quoteAttachmentsCountTv, false);
            quoteBackground.setOnClickListener(null);
        }

        final boolean hasQuote = quote != null;
        // With a quote, the spacer has weight 0 and a minimum width of conversation_quote_margin;
        // without one, it has weight 1 and a minimum of 0. setLayoutParams is needed to apply the
        // change.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) verticalColumnSpacing.getLayoutParams();
        layoutParams.horizontalWeight = hasQuote ? 0 : 1;
        layoutParams.matchConstraintMinWidth = hasQuote ? verticalColumnSpacing.getResources().
                getDimensionPixelSize(R.dimen.conversation_quote_margin) : 0;
        verticalColumnSpacing.setLayoutParams(layoutParams);

        // Must run before hasAttachment is read below, since the background choice depends on what
        // this call configures.
        attachmentsPreview.configureForMessage(item, getMessageListener(), hasQuote);

        String body = message.body;
        // Three cases: a non-empty body is rendered, a null body shows the decryption error
        // disclaimer, and an empty string hides the body view.
        if (StringUtils.isNotEmpty(body)) {
            ConversationViewUtils.displayMessageInConversationBubble(mBodyTv.getContext(), mBodyTv, 8,
                    entityTextPaint, new EntityClickForwarder(this),
                    getMessageListener(), message, quote);
        } else if (body == null) {
            ConversationViewUtils.showDecryptMessageErrorDisclaimer(mBodyTv.getContext(), mBodyTv);
        } else {
            mBodyTv.setVisibility(View.GONE);
        }
        // Set for every case, so links in the body take clicks and long presses are forwarded to
        // the bubble.
        mBodyTv.setMovementMethod(new SymphonyCustomClickLinkMovementMethod(itemView.getContext(),
                new BubbleLongPressForwarder(this)));

        // Bubbles with a quote or attachments always use the framed background. Otherwise, a
        // non-empty body whose formatted text is only emojis gets resource 0, which shows no
        // background, and any other text uses the plain background.
        final boolean hasQuoteOrAttachments = quote != null || attachmentsPreview.hasAttachment();
        int backgroundRes;
        if (hasQuoteOrAttachments) {
            backgroundRes = getBackgroundImageResource(true);
        } else {  // no quotes and attachments
            // Formats with the chain that builds no interactive spans, used only to test whether
            // the text is all emoji.
            SpannableStringBuilder text = MessageFormatterChain.nonInteractableChain().format(message);
            if (StringUtils.isNotEmpty(message.body) && text != null && EmojiUtils.isOnlyEmojis(text.toString())) {
                backgroundRes = 0;
            } else {
                backgroundRes = getBackgroundImageResource(false);
            }
        }
        bodyBackground.setBackgroundResource(backgroundRes);

        boolean displayTimeDivider = extras != null && extras.getBoolean("SHOULD_SHOW_TIME_DIVIDER");
        int previousMessageType = extras == null ? 0 : extras.getInt("PREVIOUS_MESSAGE_TYPE", 0);
        // The divider's bottom padding depends on this row's event type: padding_daystamp_bubble
        // for a Message and padding_daystamp_maestro otherwise. Its top padding depends on the
        // previous row type: 1 gives padding_maestro_daystamp, 2 gives padding_bubble_daystamp,
        // and any other value gives 0. For example, a Message after a type 2 row gets
        // padding_bubble_daystamp above the divider and padding_daystamp_bubble below it.
        if (displayTimeDivider) {
            if (message.eventType == Message.EventType.Message) {
                timeDividerTv.setPadding(timeDividerTv.getPaddingLeft(), timeDividerTv.getPaddingTop(), timeDividerTv.getPaddingRight(),
                        context.getResources().getDimensionPixelSize(R.dimen.padding_daystamp_bubble));
            } else {
                timeDividerTv.setPadding(timeDividerTv.getPaddingLeft(), timeDividerTv.getPaddingTop(), timeDividerTv.getPaddingRight(),
                        context.getResources().getDimensionPixelSize(R.dimen.padding_daystamp_maestro));
            }
            if (previousMessageType == 1) { //the previous message is a maestro
                timeDividerTv.setPadding(timeDividerTv.getPaddingLeft(), context.getResources().getDimensionPixelSize(R.dimen.padding_maestro_daystamp),
                        timeDividerTv.getPaddingRight(), timeDividerTv.getPaddingBottom());

            } else if (previousMessageType == 2){   //the previous message is a bubble
                timeDividerTv.setPadding(timeDividerTv.getPaddingLeft(), context.getResources().getDimensionPixelSize(R.dimen.padding_bubble_daystamp),
                        timeDividerTv.getPaddingRight(), timeDividerTv.getPaddingBottom());
            } else { // first bubble of the stream
                timeDividerTv.setPadding(timeDividerTv.getPaddingLeft(), 0, timeDividerTv.getPaddingRight(),
                        timeDividerTv.getPaddingBottom());
            }
            final String timeDivider = MessageUtil.getTimeDividerText(message);
            timeDividerTv.setText(timeDivider);
            timeDividerTv.setVisibility(View.VISIBLE);
        } else {
            timeDividerTv.setVisibility(View.GONE);
        }

        // Type of the following row from the hints, 0 when absent.
        int messageType = extras == null ? 0 : extras.getInt("NEXT_MESSAGE_TYPE", 0);

        // type 2 is a bubble message
        boolean shouldShowMargin = message.eventType == Message.EventType.Message
                && ((isGrouped(extras) && isLast(extras))
                || (!isGrouped(extras) && messageType == 2));
        ViewUtils.setVisibility(bottomMargin, shouldShowMargin);
        // Padding follows the margin choice, so the bottom padding saved at construction is
        // restored whenever the margin shows.
        if (!shouldShowMargin) {
            itemView.setPadding(itemView.getPaddingLeft(),itemView.getPaddingTop(),itemView.getPaddingRight(),0);
        } else {
            itemView.setPadding(itemView.getPaddingLeft(),itemView.getPaddingTop(),itemView.getPaddingRight(),originalBottomPadding);
        }

        if (StringUtils.isNotEmpty(disclaimer)) {
            disclaimerTv.setText(disclaimer);
            disclaimerTv.setVisibility(View.VISIBLE);
        } else {
            disclaimerTv.setVisibility(View.GONE);
        }

        ViewUtils.setVisibility(bookmarkedGroup, bookmarkEnabled && message.isBookmarked);
        // Any earlier listener is unsubscribed before a new one replaces it, so only the current
        // message's handler stays active.
        if (PresentationMLManager.shouldRenderAsRichMessage(message)) {
            ViewUtils.setVisibility(openPresentationMlView, true);
            if (clickListener != null) {
                clickListener.unsubscribe();
            }
            clickListener = new SingleClickListener(){
                @Override
                public void onClicked(@NonNull View view){
                    // Looked up at click time and skipped when no message listener is attached.
                    if(getMessageListener()!= null) {
                        getMessageListener().onPresentationMLClick(message.messageId);
                    }
                }
            };
            openPresentationMlView.setOnClickListener(clickListener);
        } else {
            ViewUtils.setVisibility(openPresentationMlView, false);
        }

        // Runs last because it overrides the bottom margin set above: the last row always shows
        // the very-bottom margin and hides the normal one.
        if (isLast) {
            veryBottomMargin.setVisibility(View.VISIBLE);
            bottomMargin.setVisibility(View.GONE);
        } else {
            veryBottomMargin.setVisibility(View.GONE);
        }
    }
}
