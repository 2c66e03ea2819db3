package com.torrotra.android.utils.function;

/**
 * Supplies a value; may throw E.
 */
@FunctionalInterface
public interface ThrowableSupplier<R, E extends Throwable> {

    R get() throws E;
}
