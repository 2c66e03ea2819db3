package com.torrotra.android.formatting;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A formatter's edit of a message text: replace a range with new text, and cover the new text with
 * a span.
 */
public class Change {

    @NonNull
    public final Range range;
    @NonNull
    public final CharSequence text;
    @Nullable
    public final Object span;

    private Change(@NonNull Range range, @NonNull CharSequence text, @Nullable Object span) {
        this.range = range;
        this.text = text;
        this.span = span;
    }

    /**
     * A change that must not overlap another one of the same pass.
     */
    @NonNull
    public static Change createNonOverlappingChange(@NonNull Range range, @NonNull CharSequence text, @Nullable Object span) {
        return new Change(range, text, span);
    }
}
