/*
 * Supplier that applies the held function to the wrapper's instance field, read at each get call
 * rather than at construction, and returns the result; exceptions propagate.
 */
package app.prefs.functions;

import com.torrotra.android.messaging.good.UnauthorizableWrapper;
import com.torrotra.android.utils.function.ThrowableFunction;
import com.torrotra.android.utils.function.ThrowableSupplier;

public final class UnauthorizableValueSupplier implements ThrowableSupplier {
    public final UnauthorizableWrapper wrapper;
    public final ThrowableFunction function;

    @Override
    public final Object get() {
        return function.apply(wrapper.instance);
    }

    public UnauthorizableValueSupplier(UnauthorizableWrapper wrapper, ThrowableFunction function) {
        this.wrapper = wrapper;
        this.function = function;
    }
}
