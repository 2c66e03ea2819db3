/*
 * Message search for social rooms, which needs room content keys before it can decrypt results.
 * The constructor requests wrapped content keys for rotations 0 up to the public room rotation id
 * and hands the response to AccountKeysResponseHandler. search does nothing while
 * contentKeysByThread is still null; otherwise it runs a SocialSearchRequestTask on the IO
 * scheduler. decryptMessage uses the message thread's key for its rotation and falls back to the
 * public room content key.
 */
package com.torrotra.android.search;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.search.AccountKeysResponseHandler;
import app.search.SocialSearchRequestTask;

import com.google.common.collect.Multimap;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.converterObjects.ContentKey;
import com.torrotra.android.core.api.converters.ServerMessageConverter;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.request.key.WrappedContentKeysRequest;
import com.torrotra.android.crypto.CryptoHelper;
import com.torrotra.android.formatting.Range;
import com.torrotra.android.utils.RxScheduler;
import com.torrotra.modules.performance.trace.TraceExecution;

import java.util.List;

import rx.Observable;

import org.apache.commons.lang.StringUtils;

public class SocialMessageSearchManager extends MessageSearchManager {
    public Multimap<String, ContentKey> contentKeysByThread;
    public List<ContentKey> contentKeys;

    public SocialMessageSearchManager() {
        DataServer ds = DataServer.instance();
        // The long rotation id is narrowed to int to serve as the upper Range bound.
        final int contentKeyRotationId = (int) ds.getPublicRoomContentKeyRotationId();
        final WrappedContentKeysRequest request = new WrappedContentKeysRequest(
                new Range(0, contentKeyRotationId)
        );

        ds.execute(request).subscribe(new AccountKeysResponseHandler(this));
    }

    @Override
    public void decryptMessage(@NonNull Message message) {
        if (message.isEncrypted()) {
            String key = null;

            // The first key for the message's thread whose rotation id equals the message's wins;
            // later matches are ignored.
            for (ContentKey contentKey : contentKeysByThread.get(message.threadId)) {
                if (contentKey.rotationId == message.getRotationId()) {
                    key = contentKey.wrappedContentKey;
                    break;
                }
            }

            // If there is no matching thread key, or it is empty, the public room key for the same
            // rotation is used, derived through CryptoHelper.
            if (StringUtils.isEmpty(key)) {
                key = CryptoHelper.encryptionKeyByContentKey(
                        DataServer.instance().getPublicRoomContentKey(message.getRotationId()));
            }

            ServerMessageConverter.decryptMessage(message, key);
        }
    }

    @Override
    public void search(@NonNull String searchQuery, int pageSize, @Nullable TraceExecution traceExecution) {
        // content keys have not been loaded yet
        if (contentKeysByThread == null) {
            return;
        }

        SocialSearchRequestTask searchRequestTask = new SocialSearchRequestTask(this, searchQuery, pageSize,
                traceExecution);
        // The empty subscribe only starts the task on the IO scheduler and ignores anything it
        // emits.
        Observable.create(searchRequestTask).subscribeOn(RxScheduler.getIoScheduler()).subscribe();
    }
}
