/*
 * Guava Function that maps a message to its threadId, shared through one instance that holds no
 * state.
 */
package app.data.observables;

import com.google.common.base.Function;
import com.torrotra.android.core.api.coreObjects.Message;

public final class ThreadIdMapper implements Function<Message, String> {

    public static final ThreadIdMapper THREAD_ID_MAPPER = new ThreadIdMapper();

    @Override
    public String apply(Message input) {
        // A null message throws NullPointerException.
        return input.threadId;
    }
}
