package com.torrotra.emoji;

import androidx.annotation.NonNull;

import com.torrotra.emoji.emoji.Emoji;

/**
 * Remembers which skin-tone variant the user picked for each emoji.
 */
public interface VariantEmoji {

    /**
     * The variant last picked for the emoji's base, or the emoji itself.
     */
    @NonNull
    Emoji getVariant(@NonNull Emoji emoji);
}
