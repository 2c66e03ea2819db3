/*
 * Rx callback that swaps a message's body for its unencrypted body and stores the message. It then
 * subscribes a SendMessageAction to the store result, giving it the message and the body the
 * message had before the swap.
 */
package app.conversations.actions;

import com.torrotra.android.conversations.ConversationsManager;
import com.torrotra.android.core.api.coreObjects.Message;

import java.util.Objects;

import rx.functions.Action1;

public final class UnencryptedBodyAction implements Action1 {
    public final ConversationsManager conversationsManager;

    public void call(Object object) {
        Message message = (Message) object;
        Objects.requireNonNull(conversationsManager);
        // The old body must be saved first, because the next line overwrites it in place on the
        // same object that was emitted.
        String body = message.body;
        message.body = message.unencryptedBody;
        conversationsManager.storeMessage(message).subscribe(new SendMessageAction(conversationsManager, message, body));
    }

    public UnencryptedBodyAction(ConversationsManager conversationsManager) {
        this.conversationsManager = conversationsManager;
    }
}
