/*
 * An Rx Action0 that passes the message of each MessageMatch in the given iterable to
 * MessageSearchManager.decryptMessage, in iteration order.
 */
package app.search;

import com.torrotra.android.core.api.coreObjects.MessageMatch;
import com.torrotra.android.search.MessageSearchManager;

import java.util.Objects;

import rx.functions.Action0;

public final class MessageDecryptTask implements Action0 {
    public final Iterable<MessageMatch> messages;
    public final MessageSearchManager searchManager;

    public MessageDecryptTask(MessageSearchManager messageSearchManager, Iterable<MessageMatch> iterable) {
        this.searchManager = messageSearchManager;
        this.messages = iterable;
    }

    @Override // rx.functions.Action0
    public final void call() {
        // With no manager, this throws NullPointerException before any message is touched.
        Objects.requireNonNull(searchManager);
        for (MessageMatch messageMatch : messages) {
            searchManager.decryptMessage(messageMatch.message);
        }
    }
}
