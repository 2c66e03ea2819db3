/*
 * Lets an app-level interceptor take part in OkHttp's interceptor chain. On the way out it may
 * rewrite the headers and then the URL. After the request proceeds, it may replace the body and
 * then the status code, and it is always given handleResponse. One map created per call carries
 * extra information from the body step to the status step to handleResponse, in that order.
 */
package com.torrotra.android.network.http.okhttp;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Bridge class between a Symphony network Interceptor and Okhttp Interceptor
 * This lets interceptors defined outside of OkHttp take part in OkHttp interception
 */

public class OkHttpInterceptor implements Interceptor {

    /**
     * The wrapped interceptor; its modifies* flags are checked again on every call.
     */
    @NonNull
    public final com.torrotra.android.network.http.Interceptor networkInterceptor;

    public OkHttpInterceptor(@NonNull com.torrotra.android.network.http.Interceptor networkInterceptor) {
        this.networkInterceptor = networkInterceptor;
    }

    @Override
    @NonNull
    public Response intercept(@NonNull Chain chain) throws IOException {
        // request
        Request request = chain.request();

        // Headers make a round trip through a multimap, and the returned map replaces every header
        // on the request.
        if (networkInterceptor.modifiesRequestHeaders()) {
            Map<String, List<String>> requestHeaders = request.headers().toMultimap();
            Map<String, List<String>> newRequestHeaders = networkInterceptor.modifyRequestHeaders(requestHeaders);

            request = request.newBuilder()
                    .headers(OkHttpClient.headerMultiMapToObject(newRequestHeaders))
                    .build();
        }

        // Runs after the header rewrite; the returned string must be a valid http or https URL or
        // the builder throws.
        if (networkInterceptor.modifiesRequestUrl()) {
            String requestUrl = request.url().toString();
            String newRequestUrl = networkInterceptor.modifyRequestUrl(requestUrl);

            request = request.newBuilder()
                    .url(newRequestUrl)
                    .build();
        }

        Response okResponse = chain.proceed(request);
        // Fresh for each call, so information never leaks between requests.
        Map<String, Object> extraResponseInfo = new HashMap<>();
        // The status and handleResponse steps receive this wrapper of the original response, not
        // the rebuilt one.
        OkHttpResponse networkResponse = new OkHttpResponse(okResponse);

        Response.Builder newResponseBuilder = okResponse.newBuilder();

        // modify response body
        if (networkInterceptor.modifiesResponseBody()) {
            ResponseBody originalBody = okResponse.body();
            if (originalBody != null) { // no body, no modification
                // peekBody(Long.MAX_VALUE) copies the whole body into memory without consuming it,
                // so the interceptor reads a copy.
                OkHttpResponse bodyResponse = new OkHttpResponse(okResponse.newBuilder()
                        .body(okResponse.peekBody(Long.MAX_VALUE))
                        .build());
                byte[] newBodyBytes = networkInterceptor.modifyResponseBody(bodyResponse, extraResponseInfo);
                // A null result keeps the original body. Otherwise the original is closed and the
                // new bytes keep its content type.
                if (newBodyBytes != null) {
                    originalBody.close();
                    newResponseBuilder.body(ResponseBody.create(originalBody.contentType(), newBodyBytes));
                }
            }
        }

        // modify status code
        if (networkInterceptor.modifiesResponseStatusCode()) {
            int newStatusCode = networkInterceptor.modifyResponseStatusCode(networkResponse, extraResponseInfo);
            // Changes only the code; the message and headers stay as received.
            newResponseBuilder.code(newStatusCode);
        }

        networkInterceptor.handleResponse(networkResponse, extraResponseInfo);

        // Starts from the original response's builder, so every part left untouched carries over.
        return newResponseBuilder.build();
    }
}
