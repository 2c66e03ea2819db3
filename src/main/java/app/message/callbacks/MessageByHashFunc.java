/*
 * flatMap step that falls back to looking up a message by object hash when the previous lookup
 * yielded null.
 */
package app.message.callbacks;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Message;

import org.apache.commons.lang.StringUtils;

import rx.internal.util.ScalarSynchronousObservable;

public final class MessageByHashFunc implements rx.functions.Func1 {
    public final String objectHash;

    public MessageByHashFunc(String objectHash) {
        this.objectHash = objectHash;
    }

    public final Object call(Object messageIn) {
        Message message = (Message) messageIn;
        // Only a null message with a non-empty hash triggers the hash lookup. Otherwise the input,
        // null included, is re-emitted as a single-item observable; for example, a null message
        // with an empty hash emits null.
        return message == null && StringUtils.isNotEmpty(objectHash) ? DataServer.instance().getMessageByObjectHashAsync(objectHash):ScalarSynchronousObservable.create(message);
    }
}
