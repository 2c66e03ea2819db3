/*
 * Unchecked display failure whose fixed message says the PresentationML is missing.
 */
package com.torrotra.android.views.presentationml.exceptions;

public class MissingPresentationMLException extends BasePresentationMLException {
    public MissingPresentationMLException() {
        super("The message has no PresentationML.");
    }
}
