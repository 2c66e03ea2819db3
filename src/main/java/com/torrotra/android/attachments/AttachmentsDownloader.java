/*
 * Downloads attachment content over HTTP through a client whose interceptor chain adds a user
 * agent and decrypts responses. Before each request, the stream data and the attachment's
 * encrypted file key are registered with the shared decryption interceptor under the request URL.
 * The result then goes to a listener callback. An Rx variant wraps the same work in an
 * AttachmentDownloadCallable. instance() creates the downloader on first use and returns it
 * afterwards.
 */
package com.torrotra.android.attachments;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.attachments.AttachmentDownloadCallable;

import com.torrotra.android.BaseApp;
import com.torrotra.android.core.api.coreObjects.Attachment;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.network.DecryptionInterceptor;
import com.torrotra.android.network.UserAgentInterceptor;
import com.torrotra.android.network.http.Client;
import com.torrotra.android.network.http.Interceptor;
import com.torrotra.android.network.http.Request;
import com.torrotra.android.network.http.Response;
import com.torrotra.android.utils.RxUtils;

import java.io.IOException;

import rx.Observable;

public class AttachmentsDownloader {

    public static AttachmentsDownloader sInstance;

    /**
     * Gets the singleton instance
     */
    @NonNull
    public static AttachmentsDownloader instance() {
        // Created on the first call, so later calls share this object's interceptor and client.
        if (sInstance == null) {
            sInstance = new AttachmentsDownloader();
        }
        return sInstance;
    }

    /**
     * Declared before httpClient because field initializers run in order, so this interceptor
     * already exists when it is put into the client's chain. The downloader keeps the reference to
     * register payloads for each URL.
     */
    public final DecryptionInterceptor decryptionInterceptor = new DecryptionInterceptor();
    public final Client httpClient = BaseApp.getCoreComponentFactory()
            .createHttpClient(new Interceptor[]{new UserAgentInterceptor(), decryptionInterceptor});

    public void downloadAndDecrypt(@NonNull final Attachment mAttachment, @NonNull final String url,
                                      @Nullable final StreamData streamData,
                                      @NonNull final IAttachmentsLoaderListener listener) {

        Request request = new Request("GET", null, Uri.parse(url), null, null);
        // Both payloads are keyed by the same URL and are registered before the request is issued,
        // so they are in place by the time the response passes through the client's interceptors.
        decryptionInterceptor.putPayloadForURL(streamData, url);
        decryptionInterceptor.putPayloadForURL(mAttachment.encryptedFileKey, url);
        httpClient.performAsyncRequest(request, new Client.Callback() {
            @Override
            public void onFailure(@NonNull IOException exception) {
                // A transport failure has no HTTP status, so it is reported with code 0. This
                // keeps it apart from a real status such as 404.
                listener.onFailure(url, 0);
            }

            @Override
            public void onResponse(@NonNull Response response) {
                if (response.isSuccessful()) {
                    // Only a successful response delivers the body. Any other status, for example
                    // 500, goes to onFailure with that code.
                    listener.onSuccess(url, mAttachment, response.getBody());
                } else {
                    listener.onFailure(url, response.getStatusCode());
                }
            }
        });
    }

    @NonNull
    @SuppressWarnings("WeakerAccess")
    public Observable<Response> downloadAndDecryptAsync(@NonNull final Attachment attachment,
                                                        @NonNull final String url,
                                                        @Nullable final StreamData streamData) {
        // The callable receives this downloader together with the URL, stream data and attachment.
        return RxUtils.makeObservable(Observable.fromCallable(
                new AttachmentDownloadCallable(this, url, streamData, attachment)));
    }

    /**
     * Receives the result of an attachment download
     */
    public interface IAttachmentsLoaderListener {
        void onSuccess(@NonNull final String url, @NonNull final Attachment attachment,
                       @Nullable final byte[] response);

        void onFailure(@NonNull final String url, int errorCode);
    }
}
