package com.torrotra.android.emoji;

import androidx.annotation.Nullable;

import com.torrotra.android.BaseApp;
import com.torrotra.android.profanity.EmojiAndProfanityHelper;

/**
 * The emoji ban of the app policy: while sending emoji is disabled, a text that holds an emoji
 * character (or, when asked, an emoji short name such as ":smile:") may not be sent.
 */
public final class EmojiBanChecker {

    private EmojiBanChecker() {
    }

    public static boolean violatesEmojiBan(@Nullable CharSequence text, boolean checkShortNames) {
        return text != null
                && !BaseApp.getCoreComponentFactory().getAppPolicy().basicAllows().enableSendingEmojis()
                && EmojiAndProfanityHelper.containsEmoji(text, checkShortNames);
    }
}
