package com.torrotra.emoji.provider;

import androidx.annotation.NonNull;

import com.torrotra.emoji.emoji.EmojiCategory;

import java.util.List;

/**
 * Supplies the emoji the keyboard offers, by category.
 */
public interface EmojiProvider {

    @NonNull
    List<EmojiCategory> getCategories();
}
