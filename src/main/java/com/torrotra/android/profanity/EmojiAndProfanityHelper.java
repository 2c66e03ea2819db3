/*
 * Checks outgoing text in two stages set up through a builder. When the app policy disallows
 * sending emoji, finding an emoji character, or a short name if enabled, ends the check and tells
 * the emoji listener. Otherwise the text goes to the shared ProfanityChecker along with the
 * profanity listener. The helper cannot change once built, and either listener may be null, in
 * which case its stage reports nothing.
 */
package com.torrotra.android.profanity;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.BaseApp;

import java.util.regex.Pattern;

/**
 * Checks a text before it is sent: first for emoji when the policy forbids sending them, then for
 * profanities.
 */
public class EmojiAndProfanityHelper {

    /** An emoji short name such as ":smile:". */
    public static final Pattern SHORT_NAME = Pattern.compile(":[a-z0-9_+\\-]+:");

    /**
     * When true, text such as ":smile:" also counts as emoji, not only emoji characters.
     */
    private final boolean checkEmojiShortNames;
    @Nullable
    private final OnEmojiCheckListener onEmojiCheckListener;
    @Nullable
    private final OnProfanityCheckListener onProfanityCheckListener;

    private EmojiAndProfanityHelper(@NonNull Builder builder) {
        checkEmojiShortNames = builder.checkEmojiShortNames;
        onEmojiCheckListener = builder.onEmojiCheckListener;
        onProfanityCheckListener = builder.onProfanityCheckListener;
    }

    @NonNull
    public static Builder builder() {
        return new Builder();
    }

    public void check(@NonNull Context context, @Nullable CharSequence text, @NonNull ProfanityCheckerData data) {
        // A null text is checked as an empty one.
        CharSequence checked = text != null ? text : "";
        if (!BaseApp.getCoreComponentFactory().getAppPolicy().basicAllows().enableSendingEmojis()
                && containsEmoji(checked, checkEmojiShortNames)) {
            if (onEmojiCheckListener != null) {
                onEmojiCheckListener.onEmojiCheckFail();
            }
            // Returns even without an emoji listener, so text holding emoji never reaches the
            // profanity check.
            return;
        }
        if (onProfanityCheckListener != null) {
            // Without a profanity listener nothing is checked and no callback fires.
            ProfanityChecker.getInstance().check(context, checked, onProfanityCheckListener, data);
        }
    }

    /**
     * True when the text has an emoji character, or (when asked) an emoji short name.
     */
    public static boolean containsEmoji(@NonNull CharSequence text, boolean checkShortNames) {
        String string = text.toString();
        // The index moves by code point, not by char: U+1F600 takes two chars, so
        // Character.charCount returns 2 and the surrogate pair is tested as one value.
        for (int i = 0; i < string.length(); ) {
            int codePoint = string.codePointAt(i);
            if (isEmoji(codePoint)) {
                return true;
            }
            i += Character.charCount(codePoint);
        }
        // Short names are searched only when no emoji character was found and only when asked.
        return checkShortNames && SHORT_NAME.matcher(string).find();
    }

    private static boolean isEmoji(int codePoint) {
        // Three Unicode ranges count as emoji; letters, digits and any other code point outside
        // them do not.
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF);
    }

    public static class Builder {
        private boolean checkEmojiShortNames;
        private OnEmojiCheckListener onEmojiCheckListener;
        private OnProfanityCheckListener onProfanityCheckListener;

        @NonNull
        public Builder checkEmojiShortNames(boolean checkEmojiShortNames) {
            this.checkEmojiShortNames = checkEmojiShortNames;
            return this;
        }

        @NonNull
        public Builder onEmojiCheckListener(@Nullable OnEmojiCheckListener listener) {
            this.onEmojiCheckListener = listener;
            return this;
        }

        @NonNull
        public Builder onProfanityCheckListener(@Nullable OnProfanityCheckListener listener) {
            this.onProfanityCheckListener = listener;
            return this;
        }

        @NonNull
        public EmojiAndProfanityHelper build() {
            return new EmojiAndProfanityHelper(this);
        }
    }
}
