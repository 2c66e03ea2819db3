/*
 * Runs post searches on the IO scheduler by wrapping a request action in an Observable, and
 * decrypts encrypted posts with the public-room content key for the message's rotation id.
 * addListener reports keys as downloaded right away, so a fragment that deferred a query submits
 * it as soon as it resumes.
 */
package com.torrotra.android.search;

import androidx.annotation.NonNull;

import app.search.PostSearchRequestAction;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.converters.ServerMessageConverter;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.crypto.CryptoHelper;
import com.torrotra.android.utils.RxScheduler;
import com.torrotra.modules.performance.trace.TraceExecution;

import rx.Observable;

public class PostSearchManager extends MessageSearchManager {

    @Override
    public void search(@NonNull String query, int skip, @NonNull TraceExecution processOpenConversationSuccess) {
        Observable.create(new PostSearchRequestAction(this, query, skip, processOpenConversationSuccess)).subscribeOn(RxScheduler.getIoScheduler()).subscribe();
    }

    @Override
    public void decryptMessage(@NonNull Message message) {
        if (message.isEncrypted()) {
            DataServer dataServer = DataServer.instance();
            ServerMessageConverter.decryptMessage(message,
                CryptoHelper.encryptionKeyByContentKey(dataServer.getPublicRoomContentKey(message.getRotationId())));
        }
    }

    @Override
    public void addListener(IMessageSearchListener listener) {
        super.addListener(listener);
        // Sent through allListeners, so every registered listener, not only the new one, gets
        // onKeysDownloaded on each registration.
        allListeners().onKeysDownloaded();
    }
}
