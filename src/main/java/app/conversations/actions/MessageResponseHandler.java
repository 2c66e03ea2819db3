/*
 * Rx callback run with the StreamData for a server message response. It takes the response's
 * messages list and drops screen sharing events. It then passes the rest to the decryption
 * observable for that single stream. A ServerMessagesSubscriber gets the result together with the
 * original response, and listeners are told that key fetching has started.
 */
package app.conversations.actions;

import timber.log.Timber;
import com.torrotra.android.conversations.ConversationsManager;
import com.torrotra.android.conversations.ServerMessagesSubscriber;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.core.api.managers.messages.MessagesDecryptionObservable;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.utils.CollectionUtils;
import com.torrotra.android.utils.RxUtils;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import rx.functions.Action1;

public final class MessageResponseHandler implements Action1 {
    public final ConversationsManager conversationsManager;
    public final DataResponse response;

    public void call(Object object) {
        StreamData stream = (StreamData) object;
        Objects.requireNonNull(conversationsManager);
        // A null stream is only logged: no listener is notified and no decryption starts.
        if (stream == null) {
            Timber.i("Got message response for unknown stream.", new Object[0]);
            return;
        }
        List<Message> list = CollectionUtils.nullToEmpty((List) response.get("messages"));
        // Screen sharing events are dropped before decryption
        Iterator<Message> it = list.iterator();
        // Removal goes through the iterator, so the list is changed in place without a
        // ConcurrentModificationException; the list must therefore support remove. Calling equals
        // on the constant keeps a null eventType from throwing.
        while (it.hasNext()) {
            Message message = it.next();
            if (Message.EventType.ScreenSharing.equals(message.eventType)) {
                it.remove();
            }
        }

        RxUtils.makeObservable(
                MessagesDecryptionObservable.createObservableFromStreamsMessage(Collections.singletonList(stream), list, true))
                .subscribe(new ServerMessagesSubscriber(conversationsManager, response));
        // Fired after subscribe returns; whether decryption has finished by then depends on how
        // the observable is scheduled.
        conversationsManager.allListeners().onFetchKeyStarted();
    }

    public MessageResponseHandler(ConversationsManager conversationsManager, DataResponse response) {
        this.conversationsManager = conversationsManager;
        this.response = response;
    }
}
