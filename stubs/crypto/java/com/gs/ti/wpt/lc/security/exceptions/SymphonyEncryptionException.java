/*
 * Stand-in for the unserved client crypto library (replacement written from its callers in this
 * app). Real cryptography with javax.crypto; only the members the app calls.
 */
package com.gs.ti.wpt.lc.security.exceptions;

public class SymphonyEncryptionException extends Exception {

    public SymphonyEncryptionException(String message) {
        super(message);
    }

    public SymphonyEncryptionException(String message, Throwable cause) {
        super(message, cause);
    }
}
