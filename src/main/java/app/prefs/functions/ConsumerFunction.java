/*
 * Adapts a ThrowableConsumer into a ThrowableFunction: apply passes its argument to the consumer
 * and returns null, so side-effect steps fit where a function is required.
 */
package app.prefs.functions;

import com.torrotra.android.utils.function.ThrowableConsumer;
import com.torrotra.android.utils.function.ThrowableFunction;

public final class ConsumerFunction implements ThrowableFunction {
    public final ThrowableConsumer consumer;

    @Override
    public final Object apply(Object target) {
        consumer.accept(target);
        return null;
    }

    public ConsumerFunction(ThrowableConsumer consumer) {
        this.consumer = consumer;
    }
}
