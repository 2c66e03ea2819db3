/*
 * Supplier that returns the string given at construction on every call; null if built with null.
 */
package app.prefs.functions;

import java.util.function.Supplier;

public final class StringSupplier implements Supplier {
    public final String value;

    public StringSupplier(String value) {
        this.value = value;
    }

    @Override
    public final Object get() {
        return value;
    }
}
