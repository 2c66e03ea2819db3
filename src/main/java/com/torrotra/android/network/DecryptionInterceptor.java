/*
 * Adds the session cookie and CSRF token to requests and decrypts response bodies using payloads
 * registered per URL beforehand. Callers register a String attachment id and/or StreamData with
 * putPayloadForURL. modifyResponseBody looks these up by the response's request URL, decrypts,
 * then drops them. An OutOfMemoryError is recorded in the attributes map, and
 * modifyResponseStatusCode turns that into status 413.
 */
package com.torrotra.android.network;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.crypto.CryptoHelper;
import com.torrotra.android.network.http.Interceptor;
import com.torrotra.android.network.http.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DecryptionInterceptor implements Interceptor {
    /**
     * Keyed by the request URL string; the concurrent map and copy-on-write lists let registration
     * and lookup run on different threads.
     */
    public final Map<String, List<Object>> payloadsByUrl = new ConcurrentHashMap<>();

    public void putPayloadForURL(Object object, String url) {
        final List<Object> urlPayloads = this.payloadsByUrl.get(url);
        if (urlPayloads != null) {
            urlPayloads.add(object);
        } else {
            List<Object> newPayloads = new CopyOnWriteArrayList<>();
            newPayloads.add(object);
            // If another thread created the list after the get above, putIfAbsent returns that
            // list, and the object is added there instead of being lost.
            final List<Object> existing = this.payloadsByUrl.putIfAbsent(url, newPayloads);
            if (existing != null) {
                existing.add(object);
            }
        }
    }

    @Override
    public boolean modifiesRequestHeaders() {
        return true;
    }

    @Override
    public boolean modifiesResponseBody() {
        return true;
    }

    @Override
    public boolean modifiesResponseStatusCode() {
        return true;
    }

    @Override
    public @NonNull
    Map<String, List<String>> modifyRequestHeaders(@NonNull final Map<String, List<String>> headers) {
        String cookieKey = DataServer.instance().getRemoteDataManager().getCookieKey();
        String csrf = DataServer.instance().getRemoteDataManager().getCsrf();
        Map<String, List<String>> newHeaders = new HashMap<>(headers);
        // Overwrites any existing Cookie entry with the cookie key alone. Both values are read
        // from the remote data manager on each call.
        newHeaders.put("Cookie", ImmutableList.of(cookieKey));
        newHeaders.put("x-symphony-csrf-token", ImmutableList.of(csrf));
        return newHeaders;
    }

    @Override
    public @Nullable
    byte[] modifyResponseBody(@NonNull final Response response, @NonNull final Map<String, Object> attributes) {
        String url = response.getRequestUrl().toString();
        String encryptedAttachmentId = (String) this.findPayload(url, String.class);
        StreamData streamData = (StreamData) this.findPayload(url, StreamData.class);
        byte[] responseBody = response.getBody();
        if (response.isSuccessful()) {
            // A non-empty attachment id wins and selects the file-key path. Otherwise StreamData
            // selects the stream-key path, and with neither the body passes through unchanged.
            if (Strings.isNullOrEmpty(encryptedAttachmentId)) {
                if (streamData != null) {
                    responseBody = response.getBody();
                    try {
                        String streamKey = CryptoHelper.getUnwrappedStreamKey(streamData, responseBody);
                        responseBody = CryptoHelper.decrypt(responseBody, streamKey);
                    } catch (OutOfMemoryError ex) {
                        attributes.put("OUT_OF_MEMORY", true);
                    }
                }
            } else {
                responseBody = response.getBody();
                try {
                    String fileKey = CryptoHelper.getAttachmentFileKey(encryptedAttachmentId, streamData);
                    responseBody = CryptoHelper.decrypt(responseBody, fileKey);
                } catch (OutOfMemoryError ex) {
                    attributes.put("OUT_OF_MEMORY", true);
                }
            }
        }
        // Runs even for unsuccessful responses, so one response consumes every payload registered
        // for this URL.
        payloadsByUrl.remove(url);
        return responseBody;
    }

    @Override
    public int modifyResponseStatusCode(@NonNull Response response, @NonNull Map<String, Object> attributes) {
        if (attributes.containsKey("OUT_OF_MEMORY")) {
            return 413;
        }
        return response.getStatusCode();
    }

    /**
     * Returns the first payload, in registration order, that is an instance of payloadType.
     * Returns null if the URL has no payloads or none match.
     */
    public final Object findPayload(String url, Class payloadType) {
        List<Object> payloads = this.payloadsByUrl.get(url);
        if (payloads != null) {
            for (Object payload : payloads) {
                boolean instance = payloadType.isInstance(payload);
                if (instance) {
                    return payload;
                }
            }
        }

        return null;
    }
}
