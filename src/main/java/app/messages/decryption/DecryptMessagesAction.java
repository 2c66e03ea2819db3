/*
 * Rx action that runs MessagesDecryptionObservable.decrypt on each message in the given iterable,
 * and also on a message's shareMessage whenever one is attached.
 */
package app.messages.decryption;

import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.managers.messages.MessagesDecryptionObservable;

import rx.functions.Action0;

public final class DecryptMessagesAction implements Action0 {
    public final Iterable mMessages;

    @Override
    public final void call() {
        for (Message message : (Iterable<Message>) this.mMessages) {
            MessagesDecryptionObservable.decrypt(message);
            Message shareMessage = message.shareMessage;
            // Only one level is visited: the shareMessage of a shareMessage is not decrypted here.
            if (shareMessage != null) {
                MessagesDecryptionObservable.decrypt(shareMessage);
            }
        }
    }

    public DecryptMessagesAction(Iterable messages) {
        this.mMessages = messages;
    }
}
