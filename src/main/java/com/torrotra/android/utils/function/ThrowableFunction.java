package com.torrotra.android.utils.function;

/**
 * Maps a value; may throw E, an unchecked error (the container's
 * GDNotAuthorizedError), so raw callers need not catch it.
 */
@FunctionalInterface
public interface ThrowableFunction<T, R, E extends Error> {

    R apply(T t) throws E;
}
