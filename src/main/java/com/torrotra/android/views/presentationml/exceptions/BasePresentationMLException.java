/*
 * Unchecked base for the display failures, so callers can catch all of them with one clause.
 */
package com.torrotra.android.views.presentationml.exceptions;

/**
 * A message's PresentationML could not be shown.
 */
public abstract class BasePresentationMLException extends RuntimeException {
    public BasePresentationMLException(String message) {
        super(message);
    }

    public BasePresentationMLException(String message, Throwable cause) {
        super(message, cause);
    }
}
