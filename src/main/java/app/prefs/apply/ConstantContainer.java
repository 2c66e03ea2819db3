/*
 * Wraps a fixed value so it can be handed wherever a ContainerNonNull is expected; get returns
 * that same stored reference on every call.
 */
package app.prefs.apply;

import com.torrotra.android.utils.ContainerNonNull;

/**
 * A container holding a constant value.
 */
public final class ConstantContainer implements ContainerNonNull {
    public final Object value;

    public ConstantContainer(Object value) {
        this.value = value;
    }

    @Override
    public Object get() {
        return value;
    }
}
