/*
 * Compiles a regular expression, optionally case-insensitive. On a syntax error it logs a masked
 * exception both locally and remotely, then compiles a caller-supplied fallback pattern instead.
 * The three shorter overloads only fill in defaults (no case folding, an empty fallback string)
 * and delegate to the four-argument version.
 */
package com.torrotra.android.utils;

import androidx.annotation.NonNull;

import com.torrotra.android.logging.RemoteLogging;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import timber.log.Timber;

public class RegexUtils {

    @NonNull
    public static Pattern compileSafely(@NonNull String regex) {
        return compileSafely(regex, false);
    }

    @NonNull
    public static Pattern compileSafely(@NonNull String regex, boolean caseInsensitive) {
        return compileSafely(regex, "", caseInsensitive);
    }

    @NonNull
    public static Pattern compileSafely(
            @NonNull String regex,
            @NonNull String emptyPattern
    ) {
        return compileSafely(regex, emptyPattern, false);
    }

    @NonNull
    public static Pattern compileSafely(
            @NonNull String regex,
            @NonNull String emptyPattern,
            boolean caseInsensitive
    ) {
        final int flags;
        if (caseInsensitive) {
            flags = Pattern.CASE_INSENSITIVE;
        } else {
            flags = 0;
        }
        Pattern safe;
        try {
            safe = Pattern.compile(regex, flags);
        } catch (PatternSyntaxException ex) {
            // Report a masked syntax exception and compile the fallback pattern instead
            PatternSyntaxException syntaxException =
                    new PatternSyntaxException("Invalid regex pattern", "****", -1);
            // The replacement exception carries neither the offending regex nor its index, so the
            // pattern text never reaches either log.
            Timber.e(syntaxException, "Error while compiling regex pattern");
            RemoteLogging.logException(syntaxException);
            // The fallback is compiled with the same flags and outside any try block, so an
            // invalid emptyPattern throws PatternSyntaxException to the caller.
            safe = Pattern.compile(emptyPattern, flags);
        }
        return safe;
    }

}
