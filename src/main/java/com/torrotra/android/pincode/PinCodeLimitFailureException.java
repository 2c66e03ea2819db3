/*
 * Checked exception signalling that the allowed number of pin failures was reached.
 */
package com.torrotra.android.pincode;

public class PinCodeLimitFailureException extends Exception {
    public PinCodeLimitFailureException(String message) {
        super(message);
    }
}
