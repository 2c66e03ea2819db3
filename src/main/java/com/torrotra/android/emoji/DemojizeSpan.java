/*
 * Acts as a replacer span with a fixed result: replaceSpan ignores the spanned text it receives
 * and always returns the string given at construction.
 */
package com.torrotra.android.emoji;

import androidx.annotation.NonNull;

import com.torrotra.android.formatting.FormattingReplacerSpan;

public class DemojizeSpan implements FormattingReplacerSpan {
    @NonNull
    public final String text;

    public DemojizeSpan(@NonNull String text) {
        this.text = text;
    }

    @Override
    @NonNull
    public CharSequence replaceSpan(@NonNull CharSequence spannedText) {
        return this.text;
    }
}
