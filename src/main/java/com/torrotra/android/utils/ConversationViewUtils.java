/*
 * Renders message and quote text into TextViews. Every path formats through
 * MessageFormatterChain.defaultChain, built from the given paint and click listeners.
 * displayMessageInConversationBubble only adds a line limit before delegating to
 * displayMessageInRte. displayMessageInRte resets the typeface to normal, sets the formatted body
 * and shows the view. showDecryptMessageErrorDisclaimer switches a view to italics with a fixed
 * error string. A view reused for a real message afterwards relies on displayMessageInRte
 * restoring the normal typeface.
 */
package com.torrotra.android.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.R;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.Quote;
import com.torrotra.android.formatting.MessageFormatterChain;
import com.torrotra.android.formatting.OnEntityClickListener;
import com.torrotra.android.formatting.UrlFormatter;

/**
 * Shows message text in conversation views.
 */
public final class ConversationViewUtils {

    private ConversationViewUtils() {
    }

    /**
     * The message's own text (without a quoted part), with tappable entities and links.
     */
    @NonNull
    public static SpannableStringBuilder createFormattedMessageBody(@NonNull Context context, @Nullable TextPaint paint,
                                                                    @Nullable OnEntityClickListener entityClickListener,
                                                                    @Nullable UrlFormatter.UrlClickListener urlClickListener,
                                                                    @NonNull Message message, @Nullable Quote quote) {
        // A new formatter chain is built on every call from the given paint and listeners, so
        // different views can pass different paints, for example owner and non-owner bubbles.
        return MessageFormatterChain.defaultChain(paint, entityClickListener, urlClickListener).format(message, quote);
    }

    /**
     * Shows the message in a bubble, cut to maxLines lines.
     */
    public static void displayMessageInConversationBubble(@NonNull Context context, @NonNull TextView view, int maxLines,
                                                          @Nullable TextPaint paint,
                                                          @Nullable OnEntityClickListener entityClickListener,
                                                          @Nullable UrlFormatter.UrlClickListener urlClickListener,
                                                          @NonNull Message message, @Nullable Quote quote) {
        // The line limit stays on the view; a later displayMessageInRte call on the same view does
        // not reset it.
        view.setMaxLines(maxLines);
        displayMessageInRte(context, view, paint, entityClickListener, urlClickListener, message, quote);
    }

    /**
     * Shows the message in a text view as rich text.
     */
    public static void displayMessageInRte(@NonNull Context context, @NonNull TextView view, @Nullable TextPaint paint,
                                           @Nullable OnEntityClickListener entityClickListener,
                                           @Nullable UrlFormatter.UrlClickListener urlClickListener,
                                           @NonNull Message message, @Nullable Quote quote) {
        // A null typeface with NORMAL selects the default family in normal style, undoing the
        // italic that showDecryptMessageErrorDisclaimer may have left on a reused view.
        view.setTypeface(null, Typeface.NORMAL);
        view.setText(createFormattedMessageBody(context, paint, entityClickListener, urlClickListener, message, quote));
        // Set explicitly because the view may have been set GONE earlier, as displayQuote does for
        // empty text.
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the text of a quoted message.
     */
    public static void displayQuote(@NonNull Context context, @NonNull TextView view, @Nullable TextPaint paint,
                                    @Nullable OnEntityClickListener entityClickListener,
                                    @Nullable UrlFormatter.UrlClickListener urlClickListener, @NonNull Quote quote) {
        // Uses the quote-only overload of format, unlike the message body, which is formatted from
        // the message plus its quote.
        SpannableStringBuilder text = MessageFormatterChain.defaultChain(paint, entityClickListener, urlClickListener).format(quote);
        view.setText(text);
        // An empty formatted quote hides the view with GONE, so it takes no layout space instead
        // of showing a blank line.
        view.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Tells, in italics, that the message could not be decrypted.
     */
    public static void showDecryptMessageErrorDisclaimer(@NonNull Context context, @NonNull TextView view) {
        view.setText(R.string.str_message_decryption_failed);
        // The italic style stays on the view until displayMessageInRte resets it to normal.
        view.setTypeface(null, Typeface.ITALIC);
        view.setVisibility(View.VISIBLE);
    }
}
