/*
 * Shared, stateless supplier whose get always returns the cached Boolean.FALSE object, never null.
 */
package app.prefs.functions;

import java.util.function.Supplier;

public final class FalseBooleanSupplier implements Supplier {
    public static final FalseBooleanSupplier INSTANCE = new FalseBooleanSupplier();

    @Override
    public final Object get() {
        return Boolean.FALSE;
    }
}
