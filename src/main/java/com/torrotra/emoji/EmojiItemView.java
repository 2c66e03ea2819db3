/*
 * Draws one emoji as text in the emoji typeface and reports clicks and long clicks to the
 * listeners given to it. When the emoji's base has variants, onDraw adds a small filled triangle
 * in the bottom-right corner. onSizeChanged recalculates that triangle. setEmoji resets the text,
 * the variant flag and the click handlers only when the emoji differs from the current one.
 * updateEmoji changes only the emoji and its text.
 */
package com.torrotra.emoji;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.torrotra.android.R;
import com.torrotra.emoji.emoji.Emoji;
import com.torrotra.emoji.listeners.OnEmojiClickListener;
import com.torrotra.emoji.listeners.OnEmojiLongClickListener;

/**
 * Render one Emoji as text in an EmojiGridView
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class EmojiItemView extends AppCompatTextView {

    /**
     * Fixed paint, path and corner points shared by onSizeChanged and onDraw, so sizing and
     * drawing allocate nothing.
     */
    public final Paint dividerPaint = new Paint();
    public final Path trianglePath = new Path();
    public final Point pointTop = new Point();
    public final Point pointBottomRight = new Point();
    public final Point pointBottomLeft = new Point();

    public Emoji currentEmoji;
    public OnEmojiClickListener clickListener;
    public OnEmojiLongClickListener longClickListener;
    /**
     * Set in setEmoji. It decides whether the triangle is drawn and whether long clicks are
     * handled.
     */
    public boolean hasVariants;

    public EmojiItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(EmojiUtils.getEmojiTypeface(context));

        dividerPaint.setColor(ContextCompat.getColor(context, R.color.emoji_divider));
        dividerPaint.setStyle(Paint.Style.FILL);
        dividerPaint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The triangle is drawn after the text, so it sits on top of it.
        if (hasVariants) canvas.drawPath(trianglePath, dividerPaint);
    }

    @Override
    public void onSizeChanged(int width, int height, int oldW, int oldH) {
        super.onSizeChanged(width, height, oldW, oldH);
        // Integer division happens before the multiply. For a 100 by 100 cell, 100 / 6 * 5 gives
        // 80, so the triangle runs from (100, 80) to (100, 100) to (80, 100).
        pointTop.x = width;
        pointTop.y = height / 6 * 5;
        pointBottomRight.x = width;
        pointBottomRight.y = height;
        pointBottomLeft.x = width / 6 * 5;
        pointBottomLeft.y = height;

        // rewind empties the previous path before the new shape is built, so old triangles do not
        // pile up.
        trianglePath.rewind();
        trianglePath.moveTo(pointTop.x, pointTop.y);
        trianglePath.lineTo(pointBottomRight.x, pointBottomRight.y);
        trianglePath.lineTo(pointBottomLeft.x, pointBottomLeft.y);
        trianglePath.close();
    }

    public void setEmoji(@NonNull Emoji emoji) {
        // Rebinding the same emoji is skipped, so scrolling does not reset text or listeners
        // needlessly.
        if (!emoji.equals(currentEmoji)) {
            currentEmoji = emoji;
            hasVariants = emoji.getBase().hasVariants();
            setText(emoji.getUnicode());

            // The click handler captures the emoji passed in here. The long-click handler reads
            // currentEmoji instead, so after updateEmoji a long click reports the newer emoji
            // while a click still reports this one.
            setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onEmojiClick(this, emoji);
                }
            });

            // Without variants, no long-click listener is set. With variants, the handler returns
            // true and so uses up the long press even when longClickListener is null.
            setOnLongClickListener(hasVariants ? (OnLongClickListener) v -> {
                if (longClickListener != null) {
                    longClickListener.onEmojiLongClick(this, currentEmoji);
                }
                return true;
            } : null);
        }
    }

    public void setOnEmojiClickListener(@Nullable OnEmojiClickListener listener) {
        // Stored only; the click handlers read it when a click happens, so it can be set before or
        // after setEmoji.
        clickListener = listener;
    }

    public void setOnEmojiLongClickListener(@Nullable OnEmojiLongClickListener listener) {
        longClickListener = listener;
    }

    public void updateEmoji(@NonNull Emoji emoji) {
        // Unlike setEmoji, this leaves hasVariants and both handlers as they were, which suits
        // swapping in a variant of the same base emoji.
        if (!emoji.equals(currentEmoji)) {
            currentEmoji = emoji;
            setText(emoji.getUnicode());
        }
    }
}
