package com.torrotra.android.profanity;

import android.text.Spanned;

import androidx.annotation.NonNull;

/**
 * Told whether a text passed the profanity check.
 */
public interface OnProfanityCheckListener {

    void onProfanityCheckSuccess();

    /**
     * @param text       the text with the profanities highlighted
     * @param words      the profanities found, comma separated
     * @param errorCode  where the first profanity starts in the text
     */
    void onProfanityCheckFail(@NonNull Spanned text, @NonNull String words, int errorCode);
}
