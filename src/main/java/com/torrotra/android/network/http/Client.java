/*
 * Declares the operations of the app's HTTP layer: clearing cookies, cancelling all or tagged
 * requests, checking the per-URL interception bypass, and running requests synchronously or
 * asynchronously, plus the callback and credential types they use.
 */
package com.torrotra.android.network.http;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

/**
 * The app's HTTP client: runs {@link Request}s synchronously or asynchronously, and cancels them
 * by tag.
 */
public interface Client {

    void clearCookies();

    void cancelAllRequests();

    void cancelRequests(@NonNull String tag);

    boolean bypassRequestInterceptionForUrl(@NonNull String url);

    /**
     * The outcome arrives later through the callback's onFailure or onResponse.
     */
    void performAsyncRequest(@NonNull Request request, @NonNull Callback callback);

    /**
     * Failures surface here as an IOException instead of a callback.
     */
    @NonNull
    Response performSyncRequest(@NonNull Request request) throws IOException;

    /**
     * Receives the outcome of an asynchronous request.
     */
    interface Callback {

        void onFailure(@NonNull IOException e);

        void onResponse(@NonNull Response response);
    }

    /**
     * Answers authentication challenges for a host.
     */
    interface SymphonyCredentialsProvider {

        /**
         * Nullable, so a caller must handle a domain that has no credentials.
         */
        @Nullable
        Credentials getCredentials(@NonNull String domain);

        boolean hasRemainingAttempt();

        /**
         * Fixed username and password pair; both are set once in the constructor and are non-null
         * by contract.
         */
        class Credentials {

            @NonNull
            private final String username;

            @NonNull
            private final String password;

            public Credentials(@NonNull String username, @NonNull String password) {
                this.username = username;
                this.password = password;
            }

            @NonNull
            public String getUsername() {
                return username;
            }

            @NonNull
            public String getPassword() {
                return password;
            }
        }
    }
}
