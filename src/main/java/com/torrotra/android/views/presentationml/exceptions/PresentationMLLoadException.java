package com.torrotra.android.views.presentationml.exceptions;

/**
 * Loading a message's PresentationML failed; the cause says why.
 */
public class PresentationMLLoadException extends BasePresentationMLException {
    public PresentationMLLoadException(Throwable cause) {
        super("Could not load the PresentationML", cause);
    }
}
