/*
 * Finds email addresses with Linkify and covers each one not already inside a clickable span with
 * a LinkClickableSpan. All the matching is done by PhoneFormatter.linkify; this class only
 * supplies the mask, paint and listener.
 */
package com.torrotra.android.formatting;

import android.text.TextPaint;
import android.text.util.Linkify;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;

/**
 * Email addresses in messages: each one is made tappable, handing its {@code mailto:} link to the
 * listener.
 */
public final class EmailFormatter implements MessageFormatter {

    public final @Nullable TextPaint emailPaint;
    public final @Nullable EmailClickListener emailClickListener;

    public EmailFormatter(@Nullable TextPaint emailPaint, @Nullable EmailClickListener emailClickListener) {
        this.emailPaint = emailPaint;
        this.emailClickListener = emailClickListener;
    }

    @Override
    @NonNull
    public List<Change> apply(@NonNull FormattableMessage message) {
        // The method reference adapts the public EmailClickListener to the package-level
        // LinkClickListener that linkify takes; with no listener the spans are still added but
        // taps do nothing.
        return PhoneFormatter.linkify(message, Linkify.EMAIL_ADDRESSES, emailPaint,
                emailClickListener == null ? null : emailClickListener::onEmailClick);
    }

    @Override
    @NonNull
    public List<Class> getSpanObjectClasses() {
        return Collections.singletonList(PhoneFormatter.LinkClickableSpan.class);
    }

    public interface EmailClickListener {

        void onEmailClick(@NonNull String email);
    }
}
