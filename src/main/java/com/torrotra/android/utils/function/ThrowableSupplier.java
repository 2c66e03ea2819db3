package com.torrotra.android.utils.function;

/**
 * Supplies a value; may throw E, an unchecked error (the container's
 * GDNotAuthorizedError), so raw callers need not catch it.
 */
@FunctionalInterface
public interface ThrowableSupplier<R, E extends Error> {

    R get() throws E;
}
