package com.torrotra.android.network.http;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;

/**
 * A network interceptor that can modify a request's headers and url, and a {@link Response}'s body and status code.
 */
public interface Interceptor {

    /**
     * Called to handle a {@link Response}.
     *
     * @param response   the {@link Response} to handle
     * @param attributes the attributes associated with the {@link Response}
     */
    default void handleResponse(@NonNull Response response,
                                @NonNull Map<String, Object> attributes) {
    }

    /**
     * @return true if this interceptor modifies the request headers. Otherwise false.
     */
    default boolean modifiesRequestHeaders() {
        // Each flag defaults to false, so an interceptor only joins the stages it opts into.
        return false;
    }

    /**
     * @return true if this interceptor modifies the request url. Otherwise false.
     */
    default boolean modifiesRequestUrl() {
        return false;
    }

    /**
     * @return true if this interceptor modifies the response body. Otherwise false.
     */
    default boolean modifiesResponseBody() {
        return false;
    }

    /**
     * @return true if this interceptor modifies the response status code. Otherwise false.
     */
    default boolean modifiesResponseStatusCode() {
        return false;
    }

    /**
     * Called to potentially modify the response body contents. {@link #modifiesResponseBody()} must return true for this method to be called.
     *
     * @param response   the {@link Response} to potentially modify
     * @param attributes the attributes associated with the {@link Response}
     * @return the updated body for the {@link Response}
     */
    default @Nullable
    byte[] modifyResponseBody(@NonNull final Response response, @NonNull final Map<String, Object> attributes) {
        // Returning the body unchanged means setting the flag without overriding this leaves
        // responses as they are.
        return response.getBody();
    }

    /**
     * Called to potentially modify the response status code. {@link #modifiesResponseStatusCode()} must return true for this method to be called.
     *
     * @param response   the {@link Response} to potentially modify
     * @param attributes the attributes associated with the {@link Response}
     * @return the updated status code for the {@link Response}
     */
    default int modifyResponseStatusCode(@NonNull final Response response, @NonNull final Map<String, Object> attributes) {
        // Same pass-through default as the body hook; enabling the flag alone changes nothing.
        return response.getStatusCode();
    }

    /**
     * Called to potentially modify the request url before the url is used to build the request to make to the server.
     * {@link #modifiesRequestUrl()} must return true for this method to be called.
     *
     * @param url the base request url
     * @return the updated url to use for the request
     */
    default String modifyRequestUrl(@NonNull final String url) {
        // Default keeps the url unchanged, so only interceptors that override this alter it.
        return url;
    }

    /**
     * Called to potentially modify a request's headers.
     * <p>
     * {@link #modifiesRequestHeaders()} must return true for this method to be called.
     *
     * @param headers the headers of the request being processed
     * @return the modified headers
     */
    @NonNull
    default Map<String, List<String>> modifyRequestHeaders(@NonNull final Map<String, List<String>> headers) {
        // Interceptors in this package copy the map before adding entries instead of mutating the
        // one passed in.
        return headers;
    }

    /**
     * Unchecked, so any interceptor method can throw it without declaring it.
     */
    class NoModificationException extends RuntimeException {
    }
}
