/*
 * Stand-in for the unserved client crypto library (replacement written from its callers in this
 * app). Real cryptography with javax.crypto; only the members the app calls.
 */
package com.gs.ti.wpt.lc.security.exceptions;

public class SymphonyIncorrectKeyException extends SymphonyEncryptionException {

    public SymphonyIncorrectKeyException(String message) {
        super(message);
    }

    public SymphonyIncorrectKeyException(String message, Throwable cause) {
        super(message, cause);
    }
}
