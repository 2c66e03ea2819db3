/*
 * Rx Action0 that holds every argument of the presenter's _sendMessage, so the send can run later
 * as a completion callback; call forwards them unchanged and in order.
 */
package app.conversations.actions;

import android.os.Bundle;

import com.torrotra.android.conversations.ConversationsPresenter;
import com.torrotra.android.core.api.coreObjects.AttachmentFile;
import com.torrotra.android.core.api.coreObjects.Entity;
import com.torrotra.android.core.api.coreObjects.Message;

import java.util.List;

import rx.functions.Action0;

/**
 * Sends the checked message once its saved draft is deleted.
 */
public final class ProfanityCheckedAction implements Action0 {
    /**
     * The constructor only assigns references, with no copies or null checks, so for example a
     * null editMessage reaches _sendMessage as null.
     */
    public final ConversationsPresenter presenter;
    public final String cmid;
    public final String formattedMessage;
    public final List<Entity> entities;
    public final List<AttachmentFile> attachments;
    public final Bundle additionalPayload;
    public final Message editMessage;

    @Override
    public final void call() {
        // The argument order must match _sendMessage: the cmid, the formatted text, entities,
        // attachments, the extra payload bundle and the edited message.
        this.presenter._sendMessage(this.cmid, this.formattedMessage, this.entities, this.attachments,
                this.additionalPayload, this.editMessage);
    }

    public ProfanityCheckedAction(ConversationsPresenter presenter, String cmid, String formattedMessage,
            List<Entity> entities, List<AttachmentFile> attachments, Bundle additionalPayload, Message editMessage) {
        this.presenter = presenter;
        this.cmid = cmid;
        this.formattedMessage = formattedMessage;
        this.entities = entities;
        this.attachments = attachments;
        this.additionalPayload = additionalPayload;
        this.editMessage = editMessage;
    }
}
