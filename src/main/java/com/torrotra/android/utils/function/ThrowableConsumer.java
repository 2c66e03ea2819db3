package com.torrotra.android.utils.function;

/**
 * Consumes a value; may throw E, an unchecked error (the container's GDNotAuthorizedError), so
 * raw callers need not catch it.
 */
@FunctionalInterface
public interface ThrowableConsumer<T, E extends Error> {

    void accept(T t) throws E;
}
