/*
 * Callable that builds a new Message with Message.createMessage from the stream, session,
 * recipients, format and parent. It then copies identity and content onto it from a separate
 * source message.
 */
package app.conversations.actions;

import com.torrotra.android.core.api.coreObjects.Message;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

public final class CreateMessageCallable implements Callable {

    public final String streamId;
    public final String sessionId;
    public final Collection recipients;
    public final String format;
    public final Message parent;
    public final Message source;
    public final List attachmentList;

    public Object call() {
        Message message = Message.createMessage(streamId, sessionId, recipients, format, parent);
        // The cmid and messageId come from the source, so the new object carries the same
        // identifiers as the message it is rebuilt from.
        message.cmid = source.cmid;
        message.messageId = source.messageId;
        // The body is taken from the source's unencryptedBody rather than its body. The captured
        // attachment list then replaces whatever createMessage set.
        message.body = source.unencryptedBody;
        message.attachments = attachmentList;
        return message;
    }

    public CreateMessageCallable(String streamId, String sessionId, Collection recipients, String format, Message parent, Message source, List attachmentList) {
        this.streamId = streamId;
        this.sessionId = sessionId;
        this.recipients = recipients;
        this.format = format;
        this.parent = parent;
        this.source = source;
        this.attachmentList = attachmentList;
    }
}
