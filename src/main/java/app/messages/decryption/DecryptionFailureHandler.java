/*
 * Rx action that emits the messages of a MessagesDecryptionObservable to a subscriber, sending
 * those that still have no body through one more decryption pass when retry is enabled. Messages
 * that have a body go straight to onNext, and so do all messages when retry is off. If nothing
 * needs retrying, the subscriber completes at once. Otherwise the retry observable's items, error
 * and completion are forwarded to the same subscriber, and a decryption-error cloud log is sent
 * for each retried message.
 */
package app.messages.decryption;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.managers.messages.MessagesDecryptionObservable;
import com.torrotra.android.core.api.request.logging.CloudLoggingRequest;
import com.torrotra.android.utils.RxUtils;
import com.torrotra.security.utils.CryptoHashUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

import rx.functions.Action0;
import rx.Subscriber;

import org.apache.commons.lang.StringUtils;

public final class DecryptionFailureHandler implements Action0 {
    public final MessagesDecryptionObservable mObservable;
    public final Subscriber mSubscriber;

    @Override
    public final void call() {
        Objects.requireNonNull(mObservable);
        // Messages still without a body are decrypted again and reported; the rest are emitted directly
        ArrayList<Message> undecrypted = new ArrayList<>();
        for (Message message : mObservable.messages) {
            if (message.body == null && mObservable.retryDecryption) {
                undecrypted.add(message);
                continue;
            }
            mSubscriber.onNext(message);
        }
        if (undecrypted.size() == 0) {
            mSubscriber.onCompleted();
        } else {
            RxUtils.makeObservable(MessagesDecryptionObservable.createObservableFromStreamsMessage(new ArrayList<>(mObservable.streams),
                    undecrypted, false)).subscribe(mSubscriber::onNext, mSubscriber::onError, mSubscriber::onCompleted);
            for (Message message : undecrypted) {
                String key = MessagesDecryptionObservable.getEncryptionKey(message.threadId, message.getRotationId());
                Map map = CloudLoggingRequest.createDecryptionErrorLogParam(message,
                        StringUtils.isNotEmpty(key) ? CryptoHashUtils.keyFingerprint(key) : "unknown");
                CloudLoggingRequest request = new CloudLoggingRequest(map);
                // Each log request is subscribed with no callbacks, so its response is not used by
                // this handler.
                DataServer.instance().execute(request).subscribe();
            }
        }
    }

    public DecryptionFailureHandler(MessagesDecryptionObservable observable, Subscriber subscriber) {
        this.mObservable = observable;
        this.mSubscriber = subscriber;
    }
}
