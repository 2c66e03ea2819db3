/*
 * Guava function that maps a StreamData to its stream's thread id, shared as one stateless
 * instance.
 */
package app.message.callbacks;

import com.torrotra.android.core.api.coreObjects.StreamData;

public final class ThreadIdFunc  implements com.google.common.base.Function {
    public static final ThreadIdFunc INSTANCE = new ThreadIdFunc();

    public final Object apply(Object streamDataIn) {

        StreamData streamData = (StreamData) streamDataIn;

        return streamData.stream.threadId;
    }
}
