/*
 * Finds web URLs in a message's editable text and returns one change per match, which puts the
 * entity's text at the match's range wrapped in a clickable span. The span holds the entity's
 * expanded URL and passes it to an optional listener on click and on long click. It styles itself
 * from an optional paint, or else with the platform's default link look. getSpanObjectClasses
 * reports no span classes for this formatter.
 */
package com.torrotra.android.formatting;

import android.text.Editable;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.core.api.coreObjects.Entity;
import com.torrotra.android.entity.EntityWebUrlMatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UrlFormatter implements MessageFormatter {

    public final @Nullable TextPaint urlPaint;
    public final @Nullable UrlClickListener urlClickListener;

    public UrlFormatter(final @Nullable UrlClickListener urlClickListener) {
        this(null, urlClickListener);
    }

    public UrlFormatter(
            final @Nullable TextPaint urlPaint, final @Nullable UrlClickListener urlClickListener) {
        this.urlPaint = urlPaint;
        this.urlClickListener = urlClickListener;
    }

    @Override
    @NonNull
    public List<Change> apply(final @NonNull FormattableMessage message) {
        Editable editable = message.getEditable();
        String messageContent = editable.toString();
        // Matching runs on a plain string copy, so the ranges refer to the text as it stands when
        // apply is called.
        List<Entity> entityList = EntityWebUrlMatcher.getMatches(messageContent);
        List<Change> changes = new ArrayList<>();

        for (Entity entity : entityList) {
            Range range = entity.getRange(0);
            // A match with no range for index 0 is dropped and produces no change.
            if (range != null) {
                UrlClickableSpan span =
                        new UrlClickableSpan(entity.expandedUrl, urlClickListener, urlPaint);
                Change change = Change.createNonOverlappingChange(range, entity.text, span);
                changes.add(change);
            }
        }
        return changes;
    }

    @Override
    @NonNull
    public List<Class> getSpanObjectClasses() {
        return Collections.emptyList();
    }

    public static class UrlClickableSpan extends ClickableSpan {

        public final @NonNull String url;
        public final @Nullable UrlClickListener urlClickListener;
        public final @Nullable TextPaint urlPaint;

        public UrlClickableSpan(
                final @NonNull String url,
                final @Nullable UrlClickListener urlClickListener,
                final @Nullable TextPaint urlPaint) {
            this.url = url;
            this.urlClickListener = urlClickListener;
            this.urlPaint = urlPaint;
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (urlClickListener != null) {
                urlClickListener.onUrlClick(url);
            }
        }

        /**
         * ClickableSpan has no long-click callback, so this runs only when other code calls it
         * directly.
         */
        public void onLongClick(@NonNull View view) {
            if (urlClickListener != null) {
                urlClickListener.onUrlLongClick(url);
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint paint) {
            if (urlPaint != null) {
                paint.setUnderlineText(true);
                paint.setTypeface(urlPaint.getTypeface());
                paint.linkColor = urlPaint.getColor();
                paint.setColor(urlPaint.getColor());
            } else {
                // Without urlPaint the default ClickableSpan styling applies: an underline and the
                // paint's linkColor as the text color.
                super.updateDrawState(paint);
            }
        }
    }

    public interface UrlClickListener {

        /**
         * Both methods default to doing nothing, so a listener overrides only the events it needs.
         */
        default void onUrlClick(@NonNull String url) {
            // Default do nothing
        }

        default void onUrlLongClick(@NonNull String url) {
            // Default do nothing
        }
    }
}
