/*
 * Maps a message to an observable of its MessageDetail by fetching the stream for the message's
 * thread id and pairing the two. A null message maps to a single null detail.
 */
package app.posts;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.MessageDetail;
import com.torrotra.android.core.api.coreObjects.StreamData;

import rx.functions.Func1;

import rx.internal.util.ScalarSynchronousObservable;

public final class MessageToDetailFunc implements Func1 {

    public static final MessageToDetailFunc INSTANCE = new MessageToDetailFunc();

    public MessageToDetailFunc() {/* Do nothing */}

    @Override
    public Object call(Object value) {
        final Message message = (Message) value;
        if (message != null) {
            return DataServer.instance().getStreamAsync(message.threadId)
                    .map(stream -> new MessageDetail(message, (StreamData) stream));
        } else {
            // Emitting null instead of an empty observable keeps one result for each input
            // downstream, so consumers must handle a null detail.
            return ScalarSynchronousObservable.just((MessageDetail) null);
        }
    }
}
