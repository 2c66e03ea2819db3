package app.conversations.actions;

import com.torrotra.android.attachments.AttachmentDataProxy;
import com.torrotra.android.conversations.ConversationsManager;
import com.torrotra.android.core.api.coreObjects.Message;

import java.util.Collection;
import java.util.Objects;

import rx.functions.Action1;

/**
 * Carries a pending send with attachments. The message arriving in call is passed before the reply
 * target, which the constructor received earlier.
 */
public final class AttachmentSendAction implements Action1 {
    public final ConversationsManager manager;
    public final String streamId;
    public final String text;
    public final String tag;
    public final Collection recipients;
    public final Message replyTo;
    public final Collection attachments;

    public void call(Object object) {
        ConversationsManager conversationsManager = this.manager;
        String str = this.streamId;
        String str2 = this.text;
        String s = this.tag;
        Collection collection = this.recipients;
        Message message = this.replyTo;
        Collection collection2 = this.attachments;
        Message message2 = (Message) object;
        Objects.requireNonNull(conversationsManager);
        // The stored attachments are converted with fromOriginalAttachments before sending. The
        // other values go through in stream, text, tag, recipients, incoming message, reply target
        // order.
        conversationsManager.sendMessageWithAttachments(
                str,
                str2,
                s,
                collection,
                message2,
                message,
                AttachmentDataProxy.fromOriginalAttachments(collection2)
        );
    }

    public AttachmentSendAction(ConversationsManager conversationsManager, String str, String str2, String s, Collection collection, Message message, Collection collection2) {
        this.manager = conversationsManager;
        this.streamId = str;
        this.text = str2;
        this.tag = s;
        this.recipients = collection;
        this.replyTo = message;
        this.attachments = collection2;
    }
}
