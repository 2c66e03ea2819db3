package com.torrotra.android.formatting;

/**
 * A span given by its start and length: text positions, or a window of results or key rotations.
 */
public class Range {

    private final int start;
    private final int length;

    public Range(int start, int length) {
        this.start = start;
        this.length = length;
    }

    public int getStart() {
        return start;
    }

    public int getLength() {
        return length;
    }

    /**
     * The first position after the range.
     */
    public int getEnd() {
        return start + length;
    }

    @Override
    public String toString() {
        return "[" + start + ", " + getEnd() + ")";
    }
}
