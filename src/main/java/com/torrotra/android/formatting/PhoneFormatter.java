/*
 * Finds phone numbers with Linkify and marks each one with a LinkClickableSpan that passes the
 * link to the listener when tapped. The shared linkify method also serves EmailFormatter with a
 * different mask. It returns Changes that put back the same text, so applying them adds spans
 * without shifting any position.
 */
package com.torrotra.android.formatting;

import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.util.LinkifyCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Phone numbers in messages: each one is made tappable, handing its {@code tel:} link to the
 * listener.
 */
public final class PhoneFormatter implements MessageFormatter {

    public final @Nullable TextPaint phonePaint;
    public final @Nullable PhoneClickListener phoneClickListener;

    public PhoneFormatter(@Nullable TextPaint phonePaint, @Nullable PhoneClickListener phoneClickListener) {
        this.phonePaint = phonePaint;
        this.phoneClickListener = phoneClickListener;
    }

    @Override
    @NonNull
    public List<Change> apply(@NonNull FormattableMessage message) {
        return linkify(message, Linkify.PHONE_NUMBERS, phonePaint,
                phoneClickListener == null ? null : phoneClickListener::onPhoneClick);
    }

    @Override
    @NonNull
    public List<Class> getSpanObjectClasses() {
        return Collections.singletonList(LinkClickableSpan.class);
    }

    /**
     * The links of one kind Linkify finds in the text, each kept as it is and covered by a span
     * that hands the link (with its scheme) to the listener. Text already linked is left alone.
     */
    @NonNull
    static List<Change> linkify(@NonNull FormattableMessage message, int mask, @Nullable TextPaint paint,
                                @Nullable LinkClickListener listener) {
        // Linkify runs on a fresh SpannableString built from the text's characters, so its
        // URLSpans never land on the message itself and only the found positions are used.
        SpannableString text = new SpannableString(message.getEditable().toString());
        List<Change> changes = new ArrayList<>();
        // addLinks returns false when it finds nothing of the kind, giving an empty list.
        if (!LinkifyCompat.addLinks(text, mask)) {
            return changes;
        }
        for (URLSpan link : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(link);
            int end = text.getSpanEnd(link);
            // Text already covered by any clickable span, such as an entity span or a link from an
            // earlier pass of the chain, is skipped.
            if (message.getEditable().getSpans(start, end, ClickableSpan.class).length == 0) {
                // Range takes a start and a length: a number found at 5 to 13 gives Range(5, 8),
                // whose end is 13 again.
                changes.add(Change.createNonOverlappingChange(new Range(start, end - start),
                        text.subSequence(start, end).toString(), new LinkClickableSpan(link.getURL(), listener, paint)));
            }
        }
        return changes;
    }

    interface LinkClickListener {

        void onLinkClick(@NonNull String link);
    }

    public static class LinkClickableSpan extends ClickableSpan {

        public final @NonNull String link;
        public final @Nullable LinkClickListener listener;
        public final @Nullable TextPaint paint;

        LinkClickableSpan(@NonNull String link, @Nullable LinkClickListener listener, @Nullable TextPaint paint) {
            this.link = link;
            this.listener = listener;
            this.paint = paint;
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (listener != null) {
                listener.onLinkClick(link);
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint drawState) {
            // Without a paint the draw state is left as it is, and since the super method is not
            // called the text gets neither link color nor underline.
            if (paint != null) {
                drawState.setUnderlineText(true);
                drawState.linkColor = paint.getColor();
                drawState.setColor(paint.getColor());
            }
        }
    }

    public interface PhoneClickListener {

        void onPhoneClick(@NonNull String phoneNumber);
    }
}
