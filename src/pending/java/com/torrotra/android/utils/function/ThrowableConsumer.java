package com.torrotra.android.utils.function;

/**
 * Consumes a value; may throw E.
 */
@FunctionalInterface
public interface ThrowableConsumer<T, E extends Throwable> {

    void accept(T t) throws E;
}
