/*
 * A tap passes the held entity to the listener when one was given. Drawing copies color and
 * typeface from the given paint and always turns the underline off. getEntity lets readers such as
 * getMentionsFromText recover the entity later.
 */
package com.torrotra.android.formatting;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.core.api.coreObjects.Entity;

/**
 * Covers an entity (a mention or a tag) in a text, drawn with the entity paint and tappable.
 */
public class ClickableEntitySpan extends ClickableSpan {

    @NonNull
    private final Entity entity;
    @Nullable
    private final OnEntityClickListener listener;
    @Nullable
    private final TextPaint paint;

    public ClickableEntitySpan(@NonNull Entity entity, @Nullable OnEntityClickListener listener, @Nullable TextPaint paint) {
        this.entity = entity;
        this.listener = listener;
        this.paint = paint;
    }

    @NonNull
    public Entity getEntity() {
        return entity;
    }

    @Override
    public void onClick(@NonNull View widget) {
        if (listener != null) {
            listener.onEntityClick(entity);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint textPaint) {
        // Without a paint the text keeps the color and typeface it already has; only the underline
        // that ClickableSpan draws by default is turned off.
        if (paint != null) {
            textPaint.setColor(paint.getColor());
            textPaint.setTypeface(paint.getTypeface());
        }
        textPaint.setUnderlineText(false);
    }
}
