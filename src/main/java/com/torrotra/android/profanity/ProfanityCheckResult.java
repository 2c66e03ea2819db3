/*
 * Holds a profanity check's outcome and is made only through two factories: success gets a null
 * word and a new empty match list, while failure keeps the caller's words and matches.
 */
package com.torrotra.android.profanity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The outcome of a profanity check: success, or the words and places found.
 */
public class ProfanityCheckResult {

    private final boolean success;
    @Nullable
    private final String word;
    @NonNull
    private final Collection<ProfanityMatch> matches;

    /**
     * Private, so each instance comes from a factory. The matches collection is stored as passed,
     * without a copy.
     */
    private ProfanityCheckResult(boolean success, @Nullable String word, @NonNull Collection<ProfanityMatch> matches) {
        this.success = success;
        this.word = word;
        this.matches = matches;
    }

    @NonNull
    public static ProfanityCheckResult newSuccessfulProfanityCheckResult() {
        // A fresh list on each call, so no two success results share a match collection.
        return new ProfanityCheckResult(true, null, new ArrayList<>());
    }

    @NonNull
    public static ProfanityCheckResult newFailedProfanityCheckResult(@NonNull String words, @NonNull Collection<ProfanityMatch> matches) {
        return new ProfanityCheckResult(false, words, matches);
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * The profanities found, comma separated; null on success.
     */
    @Nullable
    public String getWord() {
        return word;
    }

    @NonNull
    public Collection<ProfanityMatch> getMatches() {
        return matches;
    }
}
