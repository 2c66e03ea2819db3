package com.torrotra.emoji;

import android.content.Context;
import android.graphics.Typeface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Emoji text helpers.
 */
public final class EmojiUtils {

    private EmojiUtils() {
    }

    /**
     * True when the text is made of emoji (and spaces) only, such as "😀 😀".
     */
    public static boolean isOnlyEmojis(@Nullable String text) {
        if (text == null || text.trim().isEmpty()) {
            return false;
        }
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            i += Character.charCount(codePoint);
            if (Character.isWhitespace(codePoint) || codePoint == 0x200D || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)
                    || (codePoint >= 0x1F3FB && codePoint <= 0x1F3FF)) {
                continue;
            }
            boolean emoji = (codePoint >= 0x1F000 && codePoint <= 0x1FAFF) || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                    || (codePoint >= 0x2B00 && codePoint <= 0x2BFF);
            if (!emoji) {
                return false;
            }
        }
        return true;
    }

    /**
     * The typeface emoji are drawn with: the system's, which carries the colour emoji font.
     */
    @NonNull
    public static Typeface getEmojiTypeface(@NonNull Context context) {
        return Typeface.DEFAULT;
    }
}
