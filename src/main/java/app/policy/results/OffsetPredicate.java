/*
 * Guava predicate that keeps a match only if it ends within a window given by a start offset and a
 * length; a null match is always kept.
 */
package app.policy.results;

import com.google.common.base.Predicate;
import com.torrotra.android.core.api.coreObjects.EFMatch;

public final class OffsetPredicate implements Predicate {
    public final int offset;
    public final int length;

    public OffsetPredicate(int offset, int length) {
        this.offset = offset;
        this.length = length;
    }

    @Override // com.google.common.base.Predicate
    public final boolean apply(Object match) {
        EFMatch eFMatch = (EFMatch) match;
        // Only the end offset is checked, never the start: with offset 10 and length 5, a match
        // ending at 15 passes and one ending at 16 fails.
        return eFMatch == null || eFMatch.getOffsetEnd() <= this.offset + this.length;
    }
}
