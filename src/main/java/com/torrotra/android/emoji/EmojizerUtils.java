package com.torrotra.android.emoji;

import androidx.annotation.NonNull;

import com.torrotra.emoji.EmojiManager;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the emoji short names in a text, such as ":thumbsup:", into the emoji of the installed set
 * ({@link EmojiManager}). Short names the set does not know stay as they are.
 */
public final class EmojizerUtils {

    private static final Pattern SHORT_NAME = Pattern.compile(":[A-Za-z0-9_+\\-]+:");

    private EmojizerUtils() {
    }

    @NonNull
    public static Emojized emojize(@NonNull String text) {
        Map<String, String> emojis = EmojiManager.getInstance().emojis();
        StringBuilder result = new StringBuilder(text.length());
        Matcher matcher = SHORT_NAME.matcher(text);
        int last = 0;
        while (matcher.find()) {
            String emoji = emojis.get(matcher.group());
            if (emoji != null) {
                result.append(text, last, matcher.start()).append(emoji);
                last = matcher.end();
            }
        }
        result.append(text, last, text.length());
        return new Emojized(result.toString());
    }

    /**
     * The text with its known short names replaced by emoji.
     */
    public static final class Emojized {
        @NonNull
        private final String emojiString;

        public Emojized(@NonNull String emojiString) {
            this.emojiString = emojiString;
        }

        @NonNull
        public String getEmojiString() {
            return emojiString;
        }
    }
}
