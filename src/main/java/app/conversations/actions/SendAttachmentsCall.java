/*
 * Sends attachments once the message they belong to is emitted. The thread id, cmid and user id of
 * that message, together with the stored uris and extras, build the attachment data. The manager
 * then sends the message with tag, source, origin and attachmentUris.
 */
package app.conversations.actions;

import android.os.Bundle;

import com.torrotra.android.attachments.AttachmentDataProxy;
import com.torrotra.android.conversations.ConversationsManager;
import com.torrotra.android.core.api.coreObjects.Message;

import java.util.Collection;
import java.util.Objects;

import rx.functions.Action1;

public final class SendAttachmentsCall implements Action1 {
    public final ConversationsManager manager;
    public final String tag;
    public final String source;
    public final String origin;
    /**
     * Passed straight to the manager, while uris below, together with extras, are turned into
     * attachment data; the two collections are kept separate.
     */
    public final Collection attachmentUris;
    public final Collection uris;
    public final Bundle extras;

    @Override
    public final void call(Object messageIn) {
        Message message = (Message) messageIn;
        // Throws NullPointerException right away if no manager was given, before any attachment
        // data is built.
        Objects.requireNonNull(manager);
        manager.sendMessageWithAttachments(this.tag, this.source, this.origin, this.attachmentUris, message, null, AttachmentDataProxy.fromUrisWithExtras(message.threadId, message.cmid, message.userId, this.uris, this.extras));
    }

    public SendAttachmentsCall(ConversationsManager manager, String tag, String source, String origin, Collection attachmentUris, Collection uris, Bundle extras) {
        this.manager = manager;
        this.tag = tag;
        this.source = source;
        this.origin = origin;
        this.attachmentUris = attachmentUris;
        this.uris = uris;
        this.extras = extras;
    }
}
