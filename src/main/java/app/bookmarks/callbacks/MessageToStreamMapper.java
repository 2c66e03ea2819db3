/*
 * Stateless Guava Function, shared via INSTANCE, that builds a minimal StreamData for a message's
 * thread, filling only thread id, type and the public flag.
 */
package app.bookmarks.callbacks;

import com.torrotra.android.core.api.coreObjects.ConversationThread;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.StreamData;

public final class MessageToStreamMapper implements com.google.common.base.Function {
    public static final MessageToStreamMapper INSTANCE;

    static {
        INSTANCE = new MessageToStreamMapper();
    }

    @Override
    public final Object apply(final Object o) {
        final StreamData streamData = new StreamData();
        final ConversationThread stream = streamData.stream;
        stream.threadId = ((Message)o).threadId;
        // XOR with true negates isPrivate: a private message gives publicRoom false and a
        // non-private one gives true.
        stream.publicRoom = (((Message)o).isPrivate ^ true);
        stream.type = ((Message)o).threadType;
        return streamData;
    }
}
