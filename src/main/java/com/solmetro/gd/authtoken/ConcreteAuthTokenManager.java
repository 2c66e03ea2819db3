package com.solmetro.gd.authtoken;

import android.util.Base64;

import androidx.annotation.NonNull;

import com.garrobex.analytics.analyticsengine.AnalyticsListeners;
import com.garrobex.analytics.analyticsengine.AnalyticsManager;
import com.solmetro.gd.analytics.AnalyticsAuthManager;
import com.solmetro.gd.analytics.ResultListener;
import com.solmetro.gd.analytics.TokenProvider;
import com.solmetro.gd.analytics3.AnalyticsLogger;
import com.solmetro.gd.crypto2.CryptoHelper;
import com.solmetro.gd.fileaccess.AuthTokenStore;

import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

/**
 * Adds token-provider work to AuthTokenManager: the sender's hash is cleared on each registration
 * outcome, and the GNP token is released between requests.
 */
public class ConcreteAuthTokenManager extends AuthTokenManager {

    // Token provider object, used to fetch, release and clear tokens
    private TokenProvider tokenManager;
    private final Class logClass = ConcreteAuthTokenManager.class;

    // Getter for token provider object
    public static TokenProvider getTokenManager (ConcreteAuthTokenManager ConcreteManager) {
        // Returns the provider taken by the last enqueued request. It is null until a request has
        // been enqueued.
        return ConcreteManager.tokenManager;
    }

    @Override
    public void reportTokenError (ResultListener postTo, AnalyticsAuthManager sender, int result, String info) {
        // Clear the stored hash of the sender
        tokenManager.clearHash(sender.getHash());
        super.reportTokenError(postTo, sender, result, info);
    }

    /**
     * The provider is refreshed from AnalyticsManager on every enqueue and is set nowhere else.
     * The other overrides here rely on a request having been enqueued first.
     */
    @Override
    public void enqueueAuthTokenRequest (AuthRequest request) {
        // Take the current token provider
        tokenManager = AnalyticsManager.instance.tokenListener;

        super.enqueueAuthTokenRequest(request);
    }

    @Override
    public void failRegisterClientRetries(AnalyticsAuthManager sender, ResultListener postTo) {
        // Clear the stored hash of the sender
        tokenManager.clearHash(sender.getHash());
        super.failRegisterClientRetries(sender, postTo);
    }

    /**
     * requireNonNull makes a call before any enqueue fail with NullPointerException before a
     * callback exists.
     */
    @Override
    public void deliverAuthToken (AnalyticsListeners.LogListener forward) {

        // Forward the token or the error code to the listener
        TokenProvider.TokenCallback callback = Objects.requireNonNull(tokenManager).new TokenCallback() {
            @Override
            public void onTokenReceived(String Jwt) {
                forward.log(Jwt);
            }

            @Override
            public void onError(int earlyErrorCode) {
                forward.logWithCode(earlyErrorCode, "Failed to get GNP token for register client.");
            }
        };

        tokenManager.fetchToken(callback);
    }

    @Override
    public String decryptKeyCipher(@NonNull final String cipher) throws Exception {
        // Fails with NullPointerException before decoding if the crypto helper instance is not yet
        // available.
        Objects.requireNonNull(CryptoHelper.getInstance());
        // The cipher arrives as single-line Base64 text. A null cipher reaches decrypt as null.
        byte[] encryptedCipher = cipher == null ? null : Base64.decode(cipher.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        return keyPairStore.decrypt(encryptedCipher);
    }

    @Override
    public void scheduleNextRequest() {
        // An absent or empty queue only gets a non-forced release and then stops.
        if (authTokenRequests == null
              || true == authTokenRequests.isEmpty()) {
            // If there is no pending auth token request
            // try to release GNP token here and return right away
            AnalyticsLogger.logVerbose(logClass, "All Auth token requests completed, try to release GNP Token.");
            tokenManager.releaseGnpToken(false);
            return;
        }

        // If no request is currently executing
        if (queueState.get() == 0) {
            // Release the GNP token while the master key is available
            if (!isMasterKeyExpired()) {
                  AnalyticsLogger.logVerbose(logClass, "M_key is available, try to release GNP Token.");
                  tokenManager.releaseGnpToken(false);
            }

            // This runs only while queueState is 0. The release above is skipped once the master
            // key has expired.
            AnalyticsLogger.logVerbose(logClass, "Execute Auth token request.");

            // Start processing request immediately
            processAuthTokenRequest();
        }
        else {
            // A request is already executing, wait for it to terminate first
            AnalyticsLogger.logVerbose(logClass, "Auth token request is already executing, waiting for it to complete.");
        }
    }

    @Override
    public void handleErrorResponse (final int errorCode, String info, boolean isRetryRequired, int attempt, AnalyticsAuthManager failedRequest, ResultListener postTo) {

        // A GNP token release is forced only for 404 and 401 when a retry is required. Every code
        // still reaches super afterwards.
        switch (errorCode) {

            case HttpURLConnection.HTTP_NOT_FOUND:

                // Unlike 401, a 404 also clears the failed request's hash.
                if (isRetryRequired) {
                    AnalyticsLogger.logVerbose(logClass, "404 error received, releasing GNP token.");

                    // Clear the stored hash of the failed request
                    tokenManager.clearHash(failedRequest.getHash());

                    // Force GNP token release
                    tokenManager.releaseGnpToken(true);
                }
                break;

            case HttpURLConnection.HTTP_UNAUTHORIZED:
                if (isRetryRequired) {
                    AnalyticsLogger.logVerbose(logClass, "401 error received, releasing GNP token.");

                    // Force GNP token release
                    tokenManager.releaseGnpToken(true);
                }
                break;

            default:
                break;
        }
        // Runs for every error code, after any forced release above.
        super.handleErrorResponse(errorCode, info, isRetryRequired, attempt, failedRequest, postTo);
    }

    @Override
    public void retryRegisterAfterError(ResultListener postTo, AnalyticsAuthManager sender, int errorCode, String info) {
        // Clear the stored hash of the sender
        tokenManager.clearHash(sender.getHash());
        super.retryRegisterAfterError(postTo, sender, errorCode, info);
    }

    @Override
    public RegisterClientListener createRegisterListener(AnalyticsAuthManager sender, ResultListener postTo, AuthTokenStore authKey, int attempt) {
        // The provider argument is not stored. On success the listener reads the outer manager's
        // current provider.
        ConcreteRegisterListener injector = new ConcreteRegisterListener(sender, postTo, authKey, attempt, tokenManager);
        return injector;
    }

    @Override
    public void prepareRegistration (AnalyticsAuthManager sender) {
        // Request a token for the sender's hash
        tokenManager.requestToken(sender.getHash());
    }

    public class ConcreteRegisterListener extends RegisterClientListener {

        public ConcreteRegisterListener (AnalyticsAuthManager sender, ResultListener listener, AuthTokenStore authKey, int attempt, TokenProvider provider) {
            super(sender, listener, authKey, attempt);
        }

        @Override
        public void onResult(boolean success, int errorCode, String body) {
            // Failures keep the hash. On success it is cleared before super reports the result.
            if (success) {
                // Clear the stored hash of the sender on success
                ConcreteAuthTokenManager.getTokenManager(ConcreteAuthTokenManager.this).clearHash(requestSender.getHash());
            }
            super.onResult(success, errorCode, body);
        }
    }
}
