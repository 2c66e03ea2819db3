/*
 * Immutable pair of start and end offsets with value equality and a compact printed form;
 * construction fails when start exceeds end.
 */
package app.text;

import java.util.Locale;

public class TextRange {

    public final int start;
    public final int end;

    public TextRange(int start, int end) {
        // Equal offsets are allowed and give an empty range; only start > end throws.
        if (start > end) {
            throw new IllegalArgumentException(String.format(Locale.ENGLISH, "Start (%d) cannot be greater than end (%d)", start, end));
        }
        this.start = start;
        this.end = end;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof TextRange)) {
            return false;
        }

        TextRange compare = (TextRange) o;
        return compare.start == start && compare.end == end;
    }

    @Override
    public int hashCode() {
        // For example, [2..5] hashes to 31*2+5 = 67; equal ranges share a hash because both
        // methods use the same two fields.
        return 31 * start + end;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "[%d..%d]", start, end);
    }
}
