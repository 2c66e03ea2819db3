/*
 * Single shared supplier whose get returns null every time, holding no state.
 */
package app.prefs.functions;

import java.util.function.Supplier;

public final class NullSupplier implements Supplier {
    public static final NullSupplier INSTANCE = new NullSupplier();

    @Override
    public final Object get() {
        return null;
    }
}
