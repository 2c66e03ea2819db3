/*
 * Stateless mapper, used through its single instance, that turns a stream data item into its
 * thread id.
 */
package app.stream.action;

import com.torrotra.android.core.api.coreObjects.StreamData;

public final class ThreadIdFunc implements rx.functions.Func1 {
    public static final ThreadIdFunc INSTANCE = new ThreadIdFunc();

    @Override
    public Object call(Object streamData) {
        return ((StreamData) streamData).stream.threadId;
    }
}
