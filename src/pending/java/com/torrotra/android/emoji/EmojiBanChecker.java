package com.torrotra.android.emoji;

import androidx.annotation.Nullable;

import com.torrotra.android.BaseApp;

/**
 * The emoji ban: when the app policy does not allow sending emojis, a text that holds one may not
 * be sent.
 */
public final class EmojiBanChecker {

    private EmojiBanChecker() {
    }

    /**
     * True when sending emojis is not allowed and the text holds an emoji character or, with
     * checkEmojiShortNames, a short name of the installed set such as ":smile:" (message bodies
     * carry emoji as short names).
     */
    public static boolean violatesEmojiBan(@Nullable CharSequence text, boolean checkEmojiShortNames) {
        if (text == null || BaseApp.getCoreComponentFactory().getAppPolicy().basicAllows().enableSendingEmojis()) {
            return false;
        }
        String string = text.toString();
        if (containsEmoji(string)) {
            return true;
        }
        return checkEmojiShortNames && !EmojizerUtils.emojize(string).getEmojiString().equals(string);
    }

    private static boolean containsEmoji(@Nullable String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            i += Character.charCount(codePoint);
            if ((codePoint >= 0x1F000 && codePoint <= 0x1FAFF) || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                    || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)) {
                return true;
            }
        }
        return false;
    }
}
