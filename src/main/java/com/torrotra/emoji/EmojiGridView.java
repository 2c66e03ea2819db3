/*
 * A GridView set up for emoji. The constructor applies column width, spacing, padding and auto-fit
 * columns from dimension resources. init then builds an EmojiArrayAdapter from a category's emojis
 * with the given listeners and variant lookup, and returns the grid so calls can be chained.
 */
package com.torrotra.emoji;

import android.content.Context;
import android.content.res.Resources;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.R;
import com.torrotra.emoji.emoji.EmojiCategory;
import com.torrotra.emoji.listeners.OnEmojiClickListener;
import com.torrotra.emoji.listeners.OnEmojiLongClickListener;

public class EmojiGridView extends GridView {

    public EmojiArrayAdapter emojiArrayAdapter;

    public EmojiGridView(Context context) {
        super(context);
        final Resources resources = getResources();
        // One spacing value is used for horizontal gaps, vertical gaps and all four paddings.
        final int columnWidth = resources.getDimensionPixelSize(R.dimen.emoji_grid_view_column_width);
        final int padding = resources.getDimensionPixelSize(R.dimen.emoji_grid_view_spacing);

        setColumnWidth(columnWidth);
        setHorizontalSpacing(padding);
        setVerticalSpacing(padding);
        setPadding(padding, padding, padding, padding);
        // With AUTO_FIT, GridView fits as many columns of the set width as the available width
        // holds.
        setNumColumns(AUTO_FIT);
        // Turning off clip-to-padding lets cells draw into the padding while scrolling, instead of
        // being cut at its edge.
        setClipToPadding(false);
        setVerticalScrollBarEnabled(false);
    }

    public EmojiGridView init(
            @Nullable OnEmojiClickListener clickListener,
            @Nullable OnEmojiLongClickListener longClickListener,
            @NonNull EmojiCategory emojiCategory,
            @NonNull VariantEmoji variantEmoji) {
        // The grid shows nothing until init sets this adapter.
        emojiArrayAdapter = new EmojiArrayAdapter(
                getContext(),
                emojiCategory.getEmojis(),
                variantEmoji,
                clickListener,
                longClickListener);
        setAdapter(emojiArrayAdapter);
        return this;
    }
}
