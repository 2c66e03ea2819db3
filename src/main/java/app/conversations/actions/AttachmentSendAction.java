/*
 * Rx callback that sends a message with attachments once a Message value is emitted. The stream
 * id, text, tag, recipients, reply target and raw attachment collection are captured in the
 * constructor. The emitted Message is passed in as the message argument between recipients and the
 * reply target. The attachments are converted with AttachmentDataProxy.fromOriginalAttachments
 * when call runs, not at construction.
 */
package app.conversations.actions;

import com.torrotra.android.attachments.AttachmentDataProxy;
import com.torrotra.android.conversations.ConversationsManager;
import com.torrotra.android.core.api.coreObjects.Message;

import java.util.Collection;
import java.util.Objects;

import rx.functions.Action1;

public final class AttachmentSendAction implements Action1 {
    public final ConversationsManager manager;
    public final String streamId;
    public final String text;
    public final String tag;
    public final Collection recipients;
    public final Message replyTo;
    public final Collection attachments;

    public void call(Object object) {
        // The emitted value must be a Message; any other type makes this cast throw
        // ClassCastException.
        Message message = (Message) object;
        // Fails with NullPointerException before the attachments are converted if the action was
        // built without a manager.
        Objects.requireNonNull(manager);
        manager.sendMessageWithAttachments(
                this.streamId,
                this.text,
                this.tag,
                this.recipients,
                message,
                this.replyTo,
                AttachmentDataProxy.fromOriginalAttachments(this.attachments)
        );
    }

    public AttachmentSendAction(ConversationsManager conversationsManager, String streamId, String text, String tag, Collection recipients, Message replyTo, Collection attachments) {
        this.manager = conversationsManager;
        this.streamId = streamId;
        this.text = text;
        this.tag = tag;
        this.recipients = recipients;
        this.replyTo = replyTo;
        this.attachments = attachments;
    }
}
