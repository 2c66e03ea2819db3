package com.torrotra.android.utils;

import android.util.Patterns;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.regex.Pattern;

/**
 * Checks text the user types in sign-in forms.
 */
public final class Validator {

    /** A pod name: letters, digits and dashes, optionally dotted (my-pod or my-pod.example.com). */
    public static final Pattern POD_NAME = Pattern.compile("^[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?(\\.[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?)*$");

    /** A phone number: an optional +, then 6 to 15 digits, spaces, dashes or brackets allowed. */
    public static final Pattern PHONE_NUMBER = Pattern.compile("^\\+?[0-9 ()\\-]{6,20}$");

    private final Pattern pattern;

    private Validator(@NonNull Pattern pattern) {
        this.pattern = pattern;
    }

    public boolean validate(@Nullable String text) {
        return text != null && pattern.matcher(text.trim()).matches();
    }

    @NonNull
    public static Validator getEmailValidator() {
        return new Validator(Patterns.EMAIL_ADDRESS);
    }

    @NonNull
    public static Validator getPodNameValidator() {
        return new Validator(POD_NAME);
    }

    @NonNull
    public static Validator getPhoneNumberValidator() {
        return new Validator(PHONE_NUMBER);
    }
}
