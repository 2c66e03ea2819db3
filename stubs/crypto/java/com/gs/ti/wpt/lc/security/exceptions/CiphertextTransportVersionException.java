/*
 * Stand-in for the unserved client crypto library (replacement written from its callers in this
 * app). Real cryptography with javax.crypto; only the members the app calls.
 */
package com.gs.ti.wpt.lc.security.exceptions;

public class CiphertextTransportVersionException extends Exception {

    public CiphertextTransportVersionException(String message) {
        super(message);
    }

    public CiphertextTransportVersionException(String message, Throwable cause) {
        super(message, cause);
    }
}
