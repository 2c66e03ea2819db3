/*
 * Adapts the app's own request, response and interceptor types to OkHttp. The constructor builds
 * one configured OkHttp client, wrapping each supplied interceptor in an OkHttpInterceptor and
 * installing a CredentialsAuthenticator when a credentials provider is given. The async and sync
 * request paths follow the same steps. Each first translates the app request with
 * buildOkHttpRequest, which sets the body, query, headers and tag. Each then wraps the call in a
 * FirebaseHttpMonitoring trace that is started before and stopped after the call, and hands
 * results back as OkHttpResponse. Cancelling by tag works only because buildOkHttpRequest copies
 * the request tag onto the OkHttp request.
 */
package com.torrotra.android.network.http.okhttp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.misarex.auth.CredentialsAuthenticator;
import net.misarex.auth.MultipartProgressListener;

import com.torrotra.android.core.api.request.UploadTrackingRequestBody;
import com.torrotra.android.logging.Log;
import com.torrotra.android.network.http.Client;
import com.torrotra.android.network.http.Interceptor;
import com.torrotra.android.performance.network.FirebaseHttpMonitoring;
import com.torrotra.android.performance.network.HttpMonitoring;
import com.torrotra.android.utils.CloseableUtils;
import com.torrotra.android.utils.CollectionUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.ConnectionSpec;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Custom OkHttpClient class that handles the interceptors and network operations
 */
public class OkHttpClient implements Client {

    /**
     * Media types used by buildOkHttpRequest for JsonBody and PlainTextBody, both declaring UTF-8.
     */
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType PLAIN_TEXT_MEDIA_TYPE = MediaType.parse("text/plain; charset=utf-8");

    /**
     * The one built client; its dispatcher holds every call this wrapper starts, which is what
     * lets the cancel methods reach them.
     */
    @NonNull
    public final okhttp3.OkHttpClient okHttpClient;

    /**
     * Assigned in the constructor before the authenticator is created, and kept as a field because
     * the authenticator is handed this whole wrapper rather than the provider alone.
     */
    @Nullable
    public final SymphonyCredentialsProvider credentialsProvider;

    /**
     * Allows only COMPATIBLE_TLS connections, uses 60-second connect and read timeouts and retries
     * on connection failure. A null interceptor array simply adds none.
     */
    public OkHttpClient(@Nullable Interceptor[] networkInterceptors, boolean followRedirects,
                        @Nullable SymphonyCredentialsProvider credentialsProvider) {
        // standard okhttp setup
        okhttp3.OkHttpClient.Builder clientBuilder = new okhttp3.OkHttpClient.Builder()
                .connectionSpecs(Collections.singletonList(ConnectionSpec.COMPATIBLE_TLS))
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .followRedirects(followRedirects);

        // since we're using OkHttp we need to bridge the interceptors we're using externally to
        // the interceptors that OkHttp looks for
        if (networkInterceptors != null) {
            // addInterceptor registers application interceptors, not network ones, and OkHttp runs
            // them in array order.
            for (Interceptor interceptor : networkInterceptors) {
                clientBuilder.addInterceptor(new OkHttpInterceptor(interceptor));
            }
        }

        // save credentials provider
        this.credentialsProvider = credentialsProvider;

        // with a credentials provider, set the authenticator so that it can answer
        // authentication challenges
        if (credentialsProvider != null) {
            // The authenticator gets this wrapper before okHttpClient is assigned below, so it
            // must not touch that field during construction.
            clientBuilder.authenticator(new CredentialsAuthenticator(this));
        }

        // build and done!
        okHttpClient = clientBuilder.build();
    }

    /**
     * No cookie jar is set on the builder, so OkHttp keeps no cookies and there is nothing to
     * clear.
     */
    @Override
    public void clearCookies() {
    }

    @Override
    public void cancelAllRequests() {
        // Cancels every queued and running call of this client, whatever its tag.
        okHttpClient.dispatcher().cancelAll();
    }

    @Override
    public void cancelRequests(@NonNull String tag) {
        // A call can sit in either the queued list or the running list, so both are scanned.
        cancelCallsWithTag(tag, okHttpClient.dispatcher().queuedCalls());
        cancelCallsWithTag(tag, okHttpClient.dispatcher().runningCalls());
    }

    /**
     * Matches by tag.equals, so calls whose request tag is null or different are left alone.
     */
    public static void cancelCallsWithTag(@NonNull String tag, @NonNull List<Call> calls) {
        for (Call call : calls) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    @Override
    public boolean bypassRequestInterceptionForUrl(@NonNull String url) {
        // Always false, so no URL is exempt from the interceptors.
        return false;
    }

    @Override
    public void performAsyncRequest(@NonNull final com.torrotra.android.network.http.Request request,
                                    @NonNull final Callback callback) {

        // The OkHttp request is built first so the trace records the final URL, including added
        // query parameters, and the method.
        Request okHttpRequest = buildOkHttpRequest(request);

        // Create network performance tracing
        final HttpMonitoring httpMonitoring = new FirebaseHttpMonitoring(okHttpRequest.url().url(), okHttpRequest.method());
        // The trace is started here and stopped in whichever callback fires.
        httpMonitoring.start();
        httpMonitoring.setRequest(request);

        Call call = okHttpClient.newCall(okHttpRequest);

        // Taken before enqueue, so the elapsed time below includes waiting in the dispatcher
        // queue.
        final long requestTime = System.currentTimeMillis();
        call.enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                httpMonitoring.stop();
                // On failure the trace is stopped with no response attached.
                callback.onFailure(e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull okhttp3.Response response) throws IOException {
                // The body is not read here; getBody reads it lazily if the callback asks.
                OkHttpResponse okHttpResponse = new OkHttpResponse(response);

                httpMonitoring.setResponse(okHttpResponse);
                httpMonitoring.stop();

                // Report slow request
                long elapsedTime = System.currentTimeMillis() - requestTime;
                // Measured when response headers arrive, before the callback runs. For example,
                // 5000 ms is logged but 4999 ms is not.
                long slowRequestThreshold = 5000; // 5 seconds
                if (elapsedTime >= slowRequestThreshold) {
                    Log.logRequestResponseTime(elapsedTime);
                }

                try {
                    callback.onResponse(okHttpResponse);
                } finally {
                    // The body is closed once the callback returns or throws, so the callback must
                    // read it synchronously; bytes already cached by getBody stay usable.
                    CloseableUtils.closeQuietly(response.body());
                }

            }

        });
    }

    @Override
    @NonNull
    public com.torrotra.android.network.http.Response performSyncRequest(
            @NonNull com.torrotra.android.network.http.Request networkRequest) throws IOException {
        // Blocks the calling thread; an IOException from execute propagates to the caller after
        // the trace is stopped.
        okhttp3.Request okHttpRequest = buildOkHttpRequest(networkRequest);

        // Create network performance tracing
        final HttpMonitoring httpMonitoring = new FirebaseHttpMonitoring(okHttpRequest.url().url(), okHttpRequest.method());
        httpMonitoring.start();
        httpMonitoring.setRequest(networkRequest);

        // Stays null until the wrapper is fully set up; the inner finally uses this to tell
        // success from failure.
        com.torrotra.android.network.http.Response response = null;
        OkHttpResponse okHttpResponse = null;
        try {
            okhttp3.Response okHttpResponseWrapped = null;
            try {
                okHttpResponseWrapped = okHttpClient.newCall(okHttpRequest).execute();
                okHttpResponse = new OkHttpResponse(okHttpResponseWrapped);
                httpMonitoring.setResponse(okHttpResponse);
                response = okHttpResponse;
            } finally {
                // if we caught an exception, make sure to close the response body so it
                // doesn't leak
                if (response == null && okHttpResponseWrapped != null) {
                    CloseableUtils.closeQuietly(okHttpResponseWrapped.body());
                }
            }
        } finally {
            // Runs on every path, including when execute throws.
            httpMonitoring.stop();
        }
        return response;
    }

    /**
     * Converts the five known body types; any other body type leaves body null, which OkHttp
     * accepts only for methods allowed to have no body. Query parameters are added to the parsed
     * URL, which must be http or https for HttpUrl.parse to succeed.
     */
    @NonNull
    public static okhttp3.Request buildOkHttpRequest(@NonNull com.torrotra.android.network.http.Request request) {

        RequestBody body = null;
        // handle any body
        if (request.getBody() != null) {
            if (request.getBody() instanceof com.torrotra.android.network.http.Request.FormEncodedBody) {
                com.torrotra.android.network.http.Request.FormEncodedBody formBody =
                        (com.torrotra.android.network.http.Request.FormEncodedBody) request.getBody();
                FormBody.Builder formBuilder = new FormBody.Builder();
                // Keys and values go through toString, and entries with null values are left out
                // of the form.
                for (Object key : formBody.getParameters().keySet()) {
                    Object value = formBody.getParameters().get(key);
                    if (value != null) {
                        formBuilder.add(key.toString(), value.toString());
                    }
                }
                body = formBuilder.build();
            } else if (request.getBody() instanceof com.torrotra.android.network.http.Request.JsonBody) {
                com.torrotra.android.network.http.Request.JsonBody jsonBody =
                        (com.torrotra.android.network.http.Request.JsonBody) request.getBody();
                body = RequestBody.create(JSON_MEDIA_TYPE, jsonBody.getJson());
            } else if (request.getBody() instanceof com.torrotra.android.network.http.Request.MultipartBody) {
                // Progress tracking is always allowed here; convertMultipartBody still needs a
                // listener on the body to use it.
                body = convertMultipartBody((com.torrotra.android.network.http.Request.MultipartBody) request.getBody(), true);
            } else if (request.getBody() instanceof com.torrotra.android.network.http.Request.PlainTextBody) {
                com.torrotra.android.network.http.Request.PlainTextBody plainTextBody =
                        (com.torrotra.android.network.http.Request.PlainTextBody) request.getBody();
                body = RequestBody.create(PLAIN_TEXT_MEDIA_TYPE, plainTextBody.getBody());
            } else if (request.getBody() instanceof com.torrotra.android.network.http.Request.RawBody) {
                com.torrotra.android.network.http.Request.RawBody rawBody =
                        (com.torrotra.android.network.http.Request.RawBody) request.getBody();
                body = RequestBody.create(rawBody.getContentType(), rawBody.getBody());
            }
        }

        // build URL
        HttpUrl.Builder urlBuilder = HttpUrl.parse(request.getUrl().toString()).newBuilder();
        // Parameters are appended after any already in the URL, with the builder encoding them.
        if (request.getQueryParameters() != null) {
            for (String qp : request.getQueryParameters().keySet()) {
                urlBuilder.addQueryParameter(qp, request.getQueryParameters().get(qp));
            }
        }

        // build and set method
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder()
                .url(urlBuilder.build())
                .method(request.getMethod(), body);

        // set headers
        if (request.getHeaders() != null) {
            // Replaces the whole header set; null values and empty value lists are dropped by
            // headerMultiMapToObject.
            builder.headers(headerMultiMapToObject(request.getHeaders()));
        }

        if (request.getTag() != null) {
            // The tag set here is what cancelRequests matches on.
            builder.tag(request.getTag());
        }

        // build
        return builder.build();
    }

    /**
     * Builds a multipart/form-data body. String values become plain parts, FormFileData values
     * become file parts, and values of any other type are skipped. Upload progress is tracked only
     * when the body has a listener and withProgressListener is true.
     */
    @NonNull
    public static RequestBody convertMultipartBody(@NonNull com.torrotra.android.network.http.Request.MultipartBody multipartBody,
                                                   boolean withProgressListener) {
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
        bodyBuilder.setType(MultipartBody.FORM);

        for (String field : multipartBody.getFormData().keySet()) {
            Object data = multipartBody.getFormData().get(field);
            if (data instanceof String) {
                bodyBuilder.addFormDataPart(field, (String) data);
            } else if (data instanceof com.torrotra.android.network.http.Request.FormFileData) {
                com.torrotra.android.network.http.Request.FormFileData formFileData =
                        (com.torrotra.android.network.http.Request.FormFileData) data;
                // This parsed type is used only by the untracked branch; the tracking body takes
                // the raw content-type string.
                final MediaType contentType = MediaType.parse(formFileData.getContentType());
                final RequestBody requestBody;
                if (multipartBody.getProgressListener() != null && withProgressListener) {
                    requestBody = new UploadTrackingRequestBody(formFileData.getData(), formFileData.getContentType(), new MultipartProgressListener(multipartBody));
                } else {
                    requestBody = RequestBody.create(contentType, formFileData.getData());
                }
                bodyBuilder.addFormDataPart(field, formFileData.getFilename(), requestBody);
            }
        }

        return bodyBuilder.build();
    }

    /**
     * Expands the multimap into repeated headers. For example, {"Accept": ["a", "b"]} yields two
     * Accept lines. Keys whose lists fail CollectionUtils.isNotEmpty add nothing, and null values
     * are dropped.
     */
    @NonNull
    public static Headers headerMultiMapToObject(@NonNull Map<String, List<String>> headers) {
        Headers.Builder builder = new Headers.Builder();

        for (String key : headers.keySet()) {
            List<String> values = headers.get(key);
            if (CollectionUtils.isNotEmpty(values)) {
                for (String value : values) {
                    if (value != null) {
                        builder.add(key, value);
                    }
                }
            }
        }

        return builder.build();
    }
}
