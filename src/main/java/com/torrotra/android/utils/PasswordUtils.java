/*
 * Scores password strength. There is one point each for an uppercase letter, a lowercase letter, a
 * digit and a special character. The extended score adds one for meeting a minimum length and one
 * for differing from the username, for a top score of PASSWORD_MAX_STRENGTH.
 */
package com.torrotra.android.utils;

import androidx.annotation.IntRange;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Deprecated
public class PasswordUtils {

    public final static int PASSWORD_MIN_LENGTH = 8;
    public final static int PASSWORD_MAX_STRENGTH = 6;

    /**
     * Each lookahead only checks that a character of the class appears somewhere, so the result
     * runs from 0 to 4. For example, "Abc123" scores 3 and "abc" scores 1.
     */
    @IntRange(from = 0, to = 4)
    public static int numberOfCriteriaSatisfiedByPassword(final String text) {
        int count = 0;

        //Upper
        Pattern pattern = Pattern.compile("(?=.*[A-Z])");
        Matcher matcher = pattern.matcher(text);
        if (matcher.find()) {
            count++;
        }

        //Lower
        pattern = Pattern.compile("(?=.*[a-z])");
        matcher = pattern.matcher(text);
        if (matcher.find()) {
            count++;
        }

        //Number
        pattern = Pattern.compile("(?=.*[0-9])");
        matcher = pattern.matcher(text);
        if (matcher.find()) {
            count++;
        }

        //Special
        pattern = Pattern.compile("(?=.*[\\?_=+-.,!@#$%^&*();/|<>\"':`~])");
        // Inside the special-character class, "+-." is a range running from + to ., so it also
        // matches the comma and the hyphen.
        matcher = pattern.matcher(text);
        if (matcher.find()) {
            count++;
        }

        return count;
    }

    public static int numberOfCriteriaSatisfiedByPasswordWithMinimumLength(final String text, final int minimumLength, final String firstPartOfUsername) {
        int count = numberOfCriteriaSatisfiedByPassword(text);

        if (text.length() >= minimumLength) {
            count++;
        }

        // Both the whole string and the part before the first "@" are compared, ignoring case.
        // "@".split drops its trailing empty parts and returns an empty array, so usernameString
        // then stays empty.
        String[] parts = firstPartOfUsername.split("@");

        String usernameString = "";

        if (parts.length > 0) {
            usernameString = parts[0];
        }

        boolean passwordNotEqualToUsername = !text.equalsIgnoreCase(firstPartOfUsername) && !text.equalsIgnoreCase(usernameString);

        if (passwordNotEqualToUsername) {
            count++;
        }

        return count;
    }
}
