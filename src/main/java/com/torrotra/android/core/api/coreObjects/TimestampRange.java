/*
 * Holds two immutable millisecond bounds, stored as given with no check that from is not after to.
 */
package com.torrotra.android.core.api.coreObjects;

import androidx.annotation.NonNull;

/**
 * A closed range of timestamps in milliseconds.
 */
public class TimestampRange {

    private final long from;
    private final long to;

    public TimestampRange(long from, long to) {
        this.from = from;
        this.to = to;
    }

    public long getFrom() {
        return from;
    }

    public long getTo() {
        return to;
    }

    @NonNull
    @Override
    public String toString() {
        // For bounds 5 and 10 this gives "[5, 10]".
        return "[" + from + ", " + to + "]";
    }
}
