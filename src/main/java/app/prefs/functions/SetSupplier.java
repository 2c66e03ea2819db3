/*
 * Supplier that returns the set given at construction, the same object each time, not a copy.
 */
package app.prefs.functions;

import java.util.Set;
import java.util.function.Supplier;

public final class SetSupplier implements Supplier {
    public final Set set;

    public SetSupplier(Set set) {
        this.set = set;
    }

    @Override
    public final Object get() {
        return set;
    }
}
