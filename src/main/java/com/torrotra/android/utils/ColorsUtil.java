package com.torrotra.android.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.torrotra.android.BaseApp;
import com.torrotra.android.R;

/**
 * Paints for entities (mentions, tags, links) in message text, and drawable tinting.
 */
public final class ColorsUtil {

    private ColorsUtil() {
    }

    @NonNull
    public static TextPaint getEntityTextPaint(@NonNull Context context) {
        return getEntityTextPaint(context, false);
    }

    /**
     * @param owner the text is in one of the user's own bubbles, drawn on the accent colour
     */
    @NonNull
    public static TextPaint getEntityTextPaint(@NonNull Context context, boolean owner) {
        return paint(context, owner ? R.color.entity_text_owner : R.color.entity_text);
    }

    /**
     * The paint of entities inside a quoted message.
     */
    @NonNull
    public static TextPaint getQuoteEntityTextPaint(@NonNull Context context, boolean owner) {
        return paint(context, owner ? R.color.quote_entity_text_owner : R.color.quote_entity_text);
    }

    /**
     * Tints the drawable (mutated, so other users of the resource keep their colour) and returns the
     * tinted drawable, which is the one to show.
     */
    @Nullable
    public static Drawable setTint(@Nullable Drawable drawable, @ColorRes int colorRes) {
        if (drawable == null) {
            return null;
        }
        Drawable tinted = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(tinted, ContextCompat.getColor(BaseApp.getContext(), colorRes));
        return tinted;
    }

    @NonNull
    private static TextPaint paint(@NonNull Context context, @ColorRes int colorRes) {
        TextPaint paint = new TextPaint();
        paint.setColor(ContextCompat.getColor(context, colorRes));
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        return paint;
    }
}
