/*
 * Holds one text match from a policy check result, as the matched text with its start and end
 * offsets. create reads the three values from a map using the key constants in EFResponse, and the
 * fields are final, so an instance does not change after it is built.
 */
package com.torrotra.android.core.api.coreObjects;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.torrotra.android.utils.MapParser;

import java.io.Serializable;

public class EFMatch implements Serializable {

    @Nullable
    public final String match;
    /**
     * Stored exactly as read; nothing here checks that offsetStart is not above offsetEnd, or ties
     * either offset to the length of match.
     */
    public final int offsetStart;
    public final int offsetEnd;

    @VisibleForTesting
    public EFMatch(@Nullable String match, int offsetStart, int offsetEnd) {
        this.match = match;
        this.offsetStart = offsetStart;
        this.offsetEnd = offsetEnd;
    }

    @NonNull
    public static EFMatch create(@NonNull MapParser matchParser) {
        return new EFMatch(
                matchParser.getStringValue(EFResponse.ATTR_MATCH),
                matchParser.getIntValue(EFResponse.ATTR_OFFSET_START),
                matchParser.getIntValue(EFResponse.ATTR_OFFSET_END));
    }

    public String getMatch() {
        return this.match;
    }

    public int getOffsetEnd() {
        return this.offsetEnd;
    }

    public int getOffsetStart() {
        return this.offsetStart;
    }

    @Override
    public String toString() {
        return
                "Match{" +
                        "match=" + this.match +
                        ",offsetStart=" + this.offsetStart +
                        ",offsetEnd=" + this.offsetEnd +
                        '}';
    }
}
