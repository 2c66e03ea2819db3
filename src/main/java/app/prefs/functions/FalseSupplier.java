/*
 * Single shared supplier that returns Boolean.FALSE on every call; it holds no state.
 */
package app.prefs.functions;

import java.util.function.Supplier;

public final class FalseSupplier implements Supplier {
    public static final FalseSupplier INSTANCE = new FalseSupplier();

    @Override
    public final Object get() {
        return Boolean.FALSE;
    }
}
