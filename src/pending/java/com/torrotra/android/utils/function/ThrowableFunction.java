package com.torrotra.android.utils.function;

/**
 * Maps a value; may throw E.
 */
@FunctionalInterface
public interface ThrowableFunction<T, R, E extends Throwable> {

    R apply(T t) throws E;
}
