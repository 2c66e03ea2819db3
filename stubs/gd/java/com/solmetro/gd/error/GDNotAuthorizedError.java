/*
 * Container runtime stand-in (the vendor runtime and its management server cannot be had): a plain
 * local replacement written from this app's callers, handing on to Android's own services.
 */
package com.solmetro.gd.error;

/** Thrown by secure storage calls made while the container is not authorized. */
public class GDNotAuthorizedError extends GDError {

    public GDNotAuthorizedError(String message) {
        super(message);
    }
}
