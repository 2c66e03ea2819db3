package com.torrotra.android.profanity;

import androidx.annotation.NonNull;

/**
 * A profanity found in a text, with where it starts and ends.
 */
public class ProfanityMatch {

    @NonNull
    private final String text;
    private final int start;
    private final int end;

    public ProfanityMatch(@NonNull String text, int start, int end) {
        this.text = text;
        this.start = start;
        this.end = end;
    }

    @NonNull
    public String getText() {
        return text;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}
