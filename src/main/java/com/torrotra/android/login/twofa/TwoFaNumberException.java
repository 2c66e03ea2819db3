package com.torrotra.android.login.twofa;

/**
 * A 2FA number or code request the server refused, with the reason.
 */
public class TwoFaNumberException extends RuntimeException {
    public enum TwoFaNumberFailureType {
        LOCKED_OUT,
        INCORRECT_2FA
    }

    private final TwoFaNumberFailureType failureType;

    public TwoFaNumberException(TwoFaNumberFailureType failureType) {
        super(String.valueOf(failureType));
        this.failureType = failureType;
    }

    public TwoFaNumberFailureType getFailureType() {
        return failureType;
    }
}
