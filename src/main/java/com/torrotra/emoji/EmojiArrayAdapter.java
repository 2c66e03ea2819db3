/*
 * Backs an emoji grid. It keeps a mutable copy of the emojis, inflates or reuses EmojiItemView
 * cells, and gives each cell the emoji for its position. When a VariantEmoji is present, the emoji
 * shown is the one it returns for that base emoji. The click and long-click listeners are set on
 * each cell when the cell is created.
 */
package com.torrotra.emoji;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.R;
import com.torrotra.android.framework.CustomLayoutInflaterFactory;
import com.torrotra.emoji.emoji.Emoji;
import com.torrotra.emoji.listeners.OnEmojiClickListener;
import com.torrotra.emoji.listeners.OnEmojiLongClickListener;

import java.util.ArrayList;
import java.util.Collection;

public final class EmojiArrayAdapter extends ArrayAdapter<Emoji> {

    @Nullable public final OnEmojiClickListener clickListener;
    @Nullable public final OnEmojiLongClickListener longClickListener;
    @Nullable public final VariantEmoji variantEmoji;

    public EmojiArrayAdapter(
            @NonNull Context context,
            @NonNull Collection<? extends Emoji> emojis,
            @Nullable VariantEmoji variantEmoji,
            @Nullable OnEmojiClickListener clickListener,
            @Nullable OnEmojiLongClickListener longClickListener) {
        // Resource 0 is passed because getView inflates its own layout. The emojis are copied into
        // an ArrayList so that clear and addAll can change the list.
        super(context, 0, new ArrayList<>(emojis));
        this.variantEmoji = variantEmoji;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }

    @Override
    @NonNull
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        final EmojiItemView view;
        final Context context = getContext();

        // The listeners are set only on newly inflated cells. They are the same for every row, so
        // recycled cells already have them.
        if (convertView == null) {
            view = (EmojiItemView) CustomLayoutInflaterFactory.from(context).inflate(R.layout.emoji_item, parent, false);
            view.setOnEmojiClickListener(clickListener);
            view.setOnEmojiLongClickListener(longClickListener);
        } else {
            view = (EmojiItemView) convertView;
        }

        // Fails at once with "emoji == null" when the position has no item.
        Emoji emoji = Utils.checkNotNull(getItem(position), "emoji == null");
        // The variant lookup runs on each bind, so a changed variant choice appears when rows are
        // rebound.
        if (variantEmoji != null) emoji = variantEmoji.getVariant(emoji);
        view.setEmoji(emoji);

        return view;
    }

    /**
     * Replaces the whole contents: clear, then addAll with the new collection, then a notify so
     * the grid rebinds.
     */
    public void updateEmojis(Collection<Emoji> emojis) {
        clear();
        addAll(emojis);
        notifyDataSetChanged();
    }
}
