/*
 * Pairs a category name with its emoji list. The list is stored as given, not copied, so later
 * changes to the caller's list show through getEmojis.
 */
package com.torrotra.emoji.emoji;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * A page of the emoji keyboard.
 */
public class EmojiCategory {

    @NonNull
    private final String name;
    @NonNull
    private final List<Emoji> emojis;

    public EmojiCategory(@NonNull String name, @NonNull List<Emoji> emojis) {
        this.name = name;
        this.emojis = emojis;
    }

    @NonNull
    public String getName() {
        return name;
    }

    @NonNull
    public List<Emoji> getEmojis() {
        return emojis;
    }
}
