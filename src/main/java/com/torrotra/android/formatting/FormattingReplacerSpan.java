package com.torrotra.android.formatting;

import androidx.annotation.NonNull;

/**
 * A span standing for other text (an emoji image for its short name, say): when the text is
 * deformatted for sending, the covered text is replaced with what the span returns.
 */
public interface FormattingReplacerSpan {

    @NonNull
    CharSequence replaceSpan(@NonNull CharSequence spannedText);
}
