/*
 * Obtains authorization tokens for queued requests, first making sure a valid master key and
 * session key are stored. Requests are added with enqueueAuthTokenRequest and taken one at a time
 * by processAuthTokenRequest. That method builds the token from the stored session key, renews the
 * session key with the master key, or registers the client with a freshly generated key pair to
 * obtain both keys. Register and renew attempts run through network callbacks that retry up to
 * MAX_RETRY_COUNT times, with failed responses routed through handleErrorResponse. Each branch of
 * processAuthTokenRequest, once its result arrives, answers the request's listener, resets
 * queueState and calls scheduleNextRequest. Subclasses supply scheduling, registration setup, the
 * token used for registering, and decryption of key ciphers.
 */
package com.solmetro.gd.authtoken;

import android.util.Base64;

import androidx.annotation.NonNull;

import app.telemetry.DeviceInfo;

import com.garrobex.analytics.analyticsengine.AnalyticsListeners;
import com.garrobex.analytics.analyticsengine.AnalyticsManager;
import com.solmetro.gd.analytics.AnalyticsAuthManager;
import com.solmetro.gd.analytics.DefaultAnalyticsAuthManager;
import com.solmetro.gd.analytics.ResponseUtils;
import com.solmetro.gd.analytics.ResultListener;
import com.solmetro.gd.analytics3.AnalyticsLogger;
import com.solmetro.gd.crypto.CryptoBase;
import com.solmetro.gd.crypto.CryptoRegistry;
import com.solmetro.gd.crypto2.CryptoHelper;
import com.solmetro.gd.crypto3.AesDecryptor;
import com.solmetro.gd.crypto3.ExpiryValidator;
import com.solmetro.gd.dispatch.Handle;
import com.solmetro.gd.errors.ErrorResponse;
import com.solmetro.gd.fileaccess.AuthTokenStore;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Analytics's Authorization Token Manager
 */
abstract public class AuthTokenManager {
    /**
     * getClass() returns the concrete subclass at runtime, so log entries are tagged with that
     * subclass rather than with AuthTokenManager.
     */
    private final Class logTag = getClass(); //!< A class tag for logging.
    /**
     * Taken from CryptoRegistry in the constructor; it generates a new key pair for each register
     * attempt and has its keys released only after a registration has stored both keys.
     */
    public CryptoBase keyPairStore; //!< An interface for the keypair store to use.
    /**
     * {@code maxRetryCount} A maximum retry count for register client and renew session key. The retries
     * happen until this value is reaches.
     */
    public static final int MAX_RETRY_COUNT = 3;
    /**
     * Pending requests in FIFO order; the concurrent queue lets enqueueAuthTokenRequest add from
     * any thread while processAuthTokenRequest polls the head.
     */
    public final ConcurrentLinkedQueue<AuthRequest> authTokenRequests;
    /**
     * Reads the app package name from the global analytics engine on each call; the engine must be
     * an AnalyticsManager or the cast throws ClassCastException. The value is passed to
     * registerClient, renewSessionKey and buildAuthToken.
     */
    private String getAppKey() {
        return ((AnalyticsManager) DeviceInfo.analyticsEngine).getAppPackageName();
    }
    /**
     * Holds 1 from the start of processAuthTokenRequest until that request's result has been
     * delivered, and 0 otherwise.
     */
    public AtomicInteger queueState = new AtomicInteger(0);

    /**
     * The asserts only take effect when Java assertions are enabled; otherwise a missing
     * CryptoRegistry registration is not caught here and keyPairStore is simply assigned whatever
     * getInstance returns.
     */
    public AuthTokenManager() {
        assert CryptoRegistry.getInstance() != null; //!< Asserts if the crypto implementation was registered via CryptoRegistry.
        keyPairStore = CryptoRegistry.getInstance();
        assert keyPairStore != null;
        this.authTokenRequests = new ConcurrentLinkedQueue<>();
    }

    /**
     * Checks if master key is valid & expiry time is valid, This helper function is used to determine if
     * user has to start registration flow.
     * @return  {@code true} if the master key or its expiry time is missing or the master key has expired, {@code false} otherwise.
     * */
    public boolean isMasterKeyExpired() {
        boolean shouldRegisterClient = true;
        final String masterKey = AuthTokenStore.getInstance().getMKey();
        final String keyExpiry = AuthTokenStore.getInstance().getMKeyExpiryTime();

        if (masterKey != null && !masterKey.trim().isEmpty() && keyExpiry != null && !keyExpiry.trim().isEmpty()) {
            // Both values must be non-blank to reach this point; for example, a stored key with
            // expiry "  " trims to empty and leaves the result true. The expiry must be a decimal
            // long, or Long.parseLong throws NumberFormatException to the caller.
            final long keyExpiryTime = Long.parseLong(keyExpiry);
            shouldRegisterClient = ExpiryValidator.isExpired(keyExpiryTime);
        }
        return shouldRegisterClient;
    }

    /**
     * Generates Auth Token if conditions and states are valid. If there is an invalid state, some pre-defined
     * conditional APIs are executed before generating the auth token. Before generating auth token, M_Key and
     * S_Key state will be verified, if they are not as expected, the flow will perform registration process
     * or will renew the current S_key
     */
    public void processAuthTokenRequest() {
        AnalyticsLogger.logVerbose(logTag, "Preparing Authorization Token.");

        // The polled request is used without a null check, so this method must only run while at
        // least one request is queued.
        AuthRequest request = authTokenRequests.poll();
        // The request's config, headers, attempt and listener are held in final locals so the
        // asynchronous callbacks below can build and deliver the token after keys are refreshed.
        final Handle config = request.getConfig();
        final int attempt = request.getAttempt();
        final Map<String, String> headers = request.getHeaders();
        final AnalyticsListeners.LogListener listener = request.getCrypto();
        final AnalyticsAuthManager authManager = new DefaultAnalyticsAuthManager();
        final AuthTokenStore authTokenStore = AuthTokenStore.getInstance();

        // Marks a request in flight before any branch runs; each branch sets it back to 0 only
        // after answering the listener.
        queueState.set(1);

        // Three outcomes: no valid master key leads to registration, which also stores a session
        // key; a valid master key with a missing or expired session key leads to renewal;
        // otherwise the token is built at once.
        if (isMasterKeyExpired()) {
            AnalyticsLogger.logVerbose(logTag, "Analytics Token: M_key NOT Available or Expired.");
            // The subclass hook runs once per registration flow, before the first attempt; later
            // retries do not call it again.
            prepareRegistration(authManager);
            AnalyticsLogger.logInfo(logTag, "START_REGISTER_CLIENT.");
            // Starts at attempt 1; retryRegisterClient raises the count on each failure and
            // reports code 1017 once the count passes MAX_RETRY_COUNT.
            retryRegisterClient(
                    1,
                    authManager,
                    new ResultListener() {
                        @Override
                        public void onResult(boolean success, int responseCode, String response) {
                            if (success) {
                                // The session key is read from the store only after registration
                                // reports success, because that registration is what stored it.
                                final String sessionKey = AuthTokenStore.getInstance().getSessionKey();
                                final String token = authManager.buildAuthToken(config, headers, attempt, getAppKey(), sessionKey);
                                // A null or blank token is reported as code 1009 rather than
                                // handed to the listener's log method.
                                if (token != null && !token.trim().isEmpty()) {
                                    listener.log(token);
                                } else {
                                    AnalyticsLogger.logClassWarning(logTag, "Analytics Token: Failed to Create Auth Token, After Register Client.");
                                    listener.logWithCode(1009, "Unable to construct authorization token.");
                                }
                            } else {
                                AnalyticsLogger.logClassWarning(logTag, "Analytics Token: Failed to Register Client.");
                                // Forwards the code and message from the retry chain unchanged,
                                // for example 1017 when retries run out or when the endpoint
                                // answers 404.
                                listener.logWithCode(responseCode, response);
                            }
                            AnalyticsLogger.logVerbose(logTag, "Reset Auth token request queue state.");
                            queueState.set(0);
                            scheduleNextRequest();
                        }
                    }
            );
        } else {
            AnalyticsLogger.logVerbose(logTag, "Analytics Token: Valid M_key Available.");
            boolean shouldRenew = true;
            final String sKey = AuthTokenStore.getInstance().getSessionKey();
            final String sKeyExpiryTime = AuthTokenStore.getInstance().getSessionKeyExpiryTime();

            // Applies the same blank and parse rules as isMasterKeyExpired to the session key; a
            // non-numeric expiry throws NumberFormatException out of this method.
            if (sKey != null && !sKey.trim().isEmpty() && sKeyExpiryTime != null && !sKeyExpiryTime.trim().isEmpty()) {
                final long sKeyExpiry = Long.parseLong(sKeyExpiryTime);
                shouldRenew = ExpiryValidator.isExpired(sKeyExpiry);
            }

            if (shouldRenew) {
                AnalyticsLogger.logVerbose(logTag, "Analytics Token: S_key NOT Available or Expired.");
                AnalyticsLogger.logInfo(logTag, "START_RENEW_S_KEY");
                // Starts at attempt 1 using the stored master key; running out of attempts reports
                // code 1018 through this callback.
                retryRenewSKey(
                        1,
                        authManager,
                        new ResultListener() {
                            @Override
                            public void onResult(boolean success, int responseCode, String response) {
                                if (success) {
                                    final String sessionKey = AuthTokenStore.getInstance().getSessionKey();
                                    final String token = authManager.buildAuthToken(config, headers, attempt, getAppKey(), sessionKey);
                                    if (token != null && !token.trim().isEmpty()) {
                                        listener.log(token);
                                    } else {
                                        AnalyticsLogger.logClassWarning(logTag, "Analytics Token: Failed to Create Auth Token, After Renewal S_key.");
                                        listener.logWithCode(1009, "Unable to construct authorization token.");
                                    }
                                } else {
                                    AnalyticsLogger.logClassWarning(logTag, "Analytics Token: Failed to Renewal S_key.");
                                    listener.logWithCode(responseCode, response);
                                }
                                AnalyticsLogger.logVerbose(logTag, "Reset Auth token request queue state.");
                                queueState.set(0);
                                scheduleNextRequest();
                            }
                        }
                );
            } else {
                // No network call happens on this path, so the listener is answered and
                // scheduleNextRequest is called before this method returns.
                final String sessionKey = AuthTokenStore.getInstance().getSessionKey();
                AnalyticsLogger.logVerbose(logTag, "Analytics Token: Valid S_key Available.");
                final String token = authManager.buildAuthToken(config, headers, attempt, getAppKey(), sessionKey);
                if (token != null && !token.trim().isEmpty()) {
                    listener.log(token);
                } else {
                    AnalyticsLogger.logClassWarning(logTag, "Analytics Token: Failed to Create Auth Token.");
                    listener.logWithCode(1009, "Unable to construct authorization token.");
                }
                AnalyticsLogger.logVerbose(logTag, "Reset Auth token request queue state.");
                queueState.set(0);
                scheduleNextRequest();
            }
        }
    }

    /**
     * Enqueues a new auth token request and schedules the processing of the queue.
     * @param authRequest The auth token request to enqueue.
     * */
    public void enqueueAuthTokenRequest(AuthRequest authRequest) {
        AnalyticsLogger.logVerbose(logTag, "Adding Auth Token request to queue.");
        authTokenRequests.add(authRequest);
        // Scheduling is requested after every add; whether processing starts at once is decided by
        // the subclass's scheduleNextRequest.
        scheduleNextRequest();
    }

    /**
     * Called after each enqueue and after each request finishes; nothing in this class calls
     * processAuthTokenRequest, so starting it is left to this method or to other callers.
     */
    abstract public void scheduleNextRequest();

    /***
     * Retries, the registration of the client for {@code MAX_RETRY_COUNT} number of times.
     * @param retryCount The current attempt number, starting at 1.
     * @param authManager An instance of AnalyticsAuthManager.
     * @param resultListener A result listener implementation with a completion handler.
     */
    private void retryRegisterClient(final int retryCount, final AnalyticsAuthManager authManager, final ResultListener resultListener) {
        // Attempts run from 1 to MAX_RETRY_COUNT; for example, failures at attempts 1, 2 and 3
        // lead to a call with 4, which ends in failRegisterClientRetries.
        if (retryCount > MAX_RETRY_COUNT) {
            failRegisterClientRetries(authManager, resultListener);
            return;
        }

        AnalyticsLogger.logVerbose(logTag, "Analytics Token: Register Client Retry [" + retryCount + "/" + MAX_RETRY_COUNT + "]");

        final AuthTokenStore authTokenStore = AuthTokenStore.getInstance();
        final CryptoHelper cryptoHelper = CryptoHelper.getInstance();

        try {
            // A fresh key pair is generated for each attempt; a null pair uses up an attempt
            // without any network call.
            KeyPair keyPair = keyPairStore.generateKeyPair();
            if (keyPair == null) {
                AnalyticsLogger.logClassWarning(logTag, "Analytics Token: Failed to Create Keypair.");
                retryRegisterClient(retryCount + 1, authManager, resultListener);
                return;
            }

            final byte[] publicKey = keyPair.getPublic().getEncoded();
            // The public key's encoded bytes are Base64 encoded with NO_WRAP, so the value carries
            // no line breaks and fits a single JSON string.
            final String pemCertificate = Base64.encodeToString(publicKey, Base64.NO_WRAP);

            // A blank encoding also counts as a failed attempt and moves to the next attempt
            // number.
            if (pemCertificate == null || pemCertificate.trim().isEmpty()) {
                AnalyticsLogger.logClassWarning(logTag, "Analytics Token: Failed to prepare base64 from Public Key.");
                retryRegisterClient(retryCount + 1, authManager, resultListener);
                return;
            }

            final JSONObject jsonObject = new JSONObject();
            // The request body is UTF-8 JSON with a single "cert.pub" field holding the encoded
            // public key.
            jsonObject.put("cert.pub", pemCertificate);
            final byte[] body = jsonObject.toString().getBytes(StandardCharsets.UTF_8);
            // The listener is given retryCount + 1 up front, so any retry it starts after a failed
            // response continues from the next attempt number.
            final RegisterClientListener registerClientListener = createRegisterListener(authManager, resultListener, authTokenStore, retryCount + 1);

            // The subclass supplies the token for the register call: log(token) sends the request,
            // while logWithCode uses up an attempt and retries.
            deliverAuthToken(new AnalyticsListeners.LogListener() {
                @Override
                public void log(String token) {
                    try {
                        if (authManager != null) {
                            authManager.registerClient(getAppKey(), token, body, registerClientListener);
                        }
                    } catch (SocketException e) {
                        e.printStackTrace();
                        String errorMessage = "Analytics Token: Socket Exception, " + e.getLocalizedMessage();
                        reportTokenError(resultListener, authManager, 1021, errorMessage);
                    } catch (IOException e) {
                        e.printStackTrace();
                        String errorMessage = "Analytics Token: IO Exception, " + e.getLocalizedMessage();
                        retryRegisterAfterError(resultListener, authManager, retryCount + 1, errorMessage);
                    }
                }

                @Override
                public void logWithCode(int responseCode, String responseString) {
                    retryRegisterClient(retryCount + 1, authManager, resultListener);
                }
            });
        } catch (JSONException exception) {
            // Only JSONObject.put can throw here; the failure ends the chain with code 1009 and no
            // retry.
            exception.printStackTrace();
            reportTokenError(resultListener, authManager, 1009, "Analytics Token: JSON exception while creating request JSON.");
        }
    }

    /**
     * Hook called once per registration flow, before the first register attempt, with the auth
     * manager that will send the requests.
     */
    abstract public void prepareRegistration(AnalyticsAuthManager authManager);

    /**
     * Implementations must eventually call log with the token that authorizes the register
     * request, or logWithCode to count the attempt as failed; retryRegisterClient relies on one of
     * these to continue the chain.
     */
    abstract public void deliverAuthToken(final AnalyticsListeners.LogListener listener);

    /**
     * The retryCount argument is the attempt number for any retry the listener starts, not the
     * number of the attempt in progress.
     */
    public RegisterClientListener createRegisterListener(AnalyticsAuthManager authManager, ResultListener listener, AuthTokenStore authTokenStore, int retryCount) {
        return new RegisterClientListener(authManager, listener,authTokenStore, retryCount);
    }

    /**
     * Callers pass an already incremented count; this method only logs and re-enters the retry
     * chain, which itself enforces MAX_RETRY_COUNT.
     */
    public void retryRegisterAfterError(ResultListener resultListener, AnalyticsAuthManager authManager, int retryCount, String errorMessage) {
        AnalyticsLogger.logError(logTag, errorMessage);
        retryRegisterClient(retryCount, authManager, resultListener);
    }

    /**
     * Terminal registration failure with code 1017; in processAuthTokenRequest this callback
     * resets queueState and schedules the next request.
     */
    public void failRegisterClientRetries(AnalyticsAuthManager authManager, ResultListener resultListener) {
        AnalyticsLogger.logInfo(logTag, "END_REGISTER_CLIENT - All retries completed.");
        resultListener.onResult(
                false,
                1017,
                "All retries failed for register client request."
        );
    }

    /**
     * Inner, non-static class so it can reach the enclosing manager's key pair store, log tag,
     * decryptKeyCipher, retryRegisterClient and handleErrorResponse. Each instance handles the
     * response of one register attempt. On success it decrypts and stores the master key, then the
     * session key, before calling resultCallback. A failed store or an exception ends the chain
     * with 1009. An incomplete response clears the tokens and retries, and an error response goes
     * to handleErrorResponse.
     */
    public class RegisterClientListener implements ResultListener{
        public final ResultListener resultCallback;
        public final AuthTokenStore keyStore;
        /**
         * Already holds the next attempt number, so retries started from this listener pass it
         * unchanged.
         */
        public final int retryCount;
        public final AnalyticsAuthManager requestSender;

        /**
         * A primary callback handler to deliver responses from a register client http requests.
         *
         * @param requestSender An interface to send registration request
         * @param resultCallback A primary result handling listener
         * @param keyStore An interface to store master and session key for client.
         * @param retryCount The retry count to use when the registration is retried.
         */
        public RegisterClientListener(
                AnalyticsAuthManager requestSender,
                ResultListener resultCallback,
                AuthTokenStore keyStore,
                int retryCount) {
            this.requestSender = requestSender;
            this.resultCallback = resultCallback;
            this.keyStore = keyStore;
            this.retryCount = retryCount;
        }

        /**
         * Result handling after network response arrives. On success, the master key and session key with their
         * expiry times are decrypted and stored; an incomplete response retries the registration. On failure,
         * the error response is passed to the error handling.
         *
         * @param success A network request state success flag.
         * @param responseCode A response code, based with this the functionality decides it should retry or abort.
         * @param responseString A response as a json string.
         */
        @Override
        public void onResult(boolean success, int responseCode, String responseString) {
            if (success) {
                try {
                    final Map<String, String> authTokenMap = ResponseUtils.parseKeyResponse(responseString);
                    // Requires more than three entries, matching the four master and session
                    // cipher and expiry fields read below; a null or smaller map falls through to
                    // the clear-and-retry path.
                    if (authTokenMap != null && authTokenMap.size() > 3) {
                        final String masterKeyCipherParam = authTokenMap.get("master.key.cipher");
                        final String masterKeyExpiryParam = authTokenMap.get("master.key.expiry");
                        String masterKey = null, masterKeyExpiry = null;

                        // Both master fields must be present before decrypting; decryptKeyCipher
                        // may throw, which lands in the catch below and reports 1009 without a
                        // retry.
                        if (masterKeyCipherParam != null && masterKeyExpiryParam != null) {
                            CryptoHelper.getInstance();
                            masterKey = decryptKeyCipher(masterKeyCipherParam);
                            masterKeyExpiry = masterKeyExpiryParam;
                        }

                        // A blank decrypted master key only logs diagnostics and then falls
                        // through to clear and retry; a valid key with a blank expiry skips both
                        // branches and does the same.
                        if (masterKey == null || masterKey.trim().isEmpty()) {
                            AnalyticsLogger.logVerbose(logTag, "Analytics Token: Valid Master Key: " + ((masterKey != null && !masterKey.trim().isEmpty()) ? "YES" : "NO"));
                            AnalyticsLogger.logVerbose(logTag, "Analytics Token: Valid Master Expiry: " + ((masterKeyExpiry != null && !masterKeyExpiry.trim().isEmpty()) ? "YES" : "NO"));
                        } else if (masterKeyExpiry != null && !masterKeyExpiry.trim().isEmpty()) {
                            // The master key is stored before the session key is decrypted, so a
                            // session key that then fails validation falls through to clearTokens
                            // before the retry.
                            boolean storeMKey = keyStore.storeMKey(masterKey, masterKeyExpiry);
                            if (storeMKey) {
                                AnalyticsLogger.logVerbose(logTag, "Analytics Token: Stored M_key and Expiry Timestamp for Register Client.");
                                final String sessionKeyCipher = authTokenMap.get("session.key.cipher");
                                final String sessionKeyExpiryParam = authTokenMap.get("session.key.expiry");

                                final Map<String, String> decryptedSession = new HashMap<>();
                                decryptedSession.put("sessionKey", decryptKeyCipher(sessionKeyCipher));
                                decryptedSession.put("sessionKeyExpiry", sessionKeyExpiryParam);

                                String sessionKey = decryptedSession.get("sessionKey");
                                String sessionKeyExpiry = decryptedSession.get("sessionKeyExpiry");

                                // Both session values must be non-blank; a valid key with a blank
                                // expiry only logs and then joins the clear-and-retry path.
                                if (sessionKey != null && !sessionKey.trim().isEmpty() && sessionKeyExpiry != null && !sessionKeyExpiry.trim().isEmpty()) {
                                    boolean storeSKey = keyStore.storeSessionKey(sessionKey, sessionKeyExpiry);
                                    if (storeSKey) {
                                        AnalyticsLogger.logVerbose(logTag, "Analytics Token: Stored S_key and Expiry Timestamp for Register Client.");
                                        AnalyticsLogger.logVerbose(logTag, "Cleaning up in memory key-pairs.");
                                        // releaseKeys is reached only after both the master and
                                        // the session key have been stored.
                                        keyPairStore.releaseKeys();
                                        AnalyticsLogger.logVerbose(logTag, "Analytics Token: Register Client is successful.");

                                        // Passes the original success flag, code and response on,
                                        // after which processAuthTokenRequest builds the token
                                        // from the stored session key.
                                        resultCallback.onResult(success, responseCode, responseString);

                                    } else {
                                        AnalyticsLogger.logClassWarning(logTag, "Analytics Token: Failed to Store S_key and Expiry Time for Register Client.");
                                        resultCallback.onResult(
                                                false,
                                                1009,
                                                "Failed to store M_key response."
                                        );
                                    }
                                    // Returns on either store outcome, so a failed session store
                                    // is reported as 1009 instead of being retried.
                                    return;
                                } else if (sessionKey != null && !sessionKey.trim().isEmpty()) {
                                    AnalyticsLogger.logVerbose(logTag, "Analytics Token: Valid Session Key: " + ((sessionKey != null && !sessionKey.trim().isEmpty()) ? "YES" : "NO"));
                                    AnalyticsLogger.logVerbose(logTag, "Analytics Token: Valid Session Expiry: " + ((sessionKeyExpiry != null && !sessionKeyExpiry.trim().isEmpty()) ? "YES" : "NO"));
                                }
                            } else {
                                AnalyticsLogger.logClassWarning(logTag, "Analytics Token: Failed to Store M_key and Expiry Timestamp for Register Client.");
                                resultCallback.onResult(
                                        false,
                                        1009,
                                        "Unable to store key response."
                                );
                                return;
                            }
                        }
                    }
                    // An incomplete or invalid response clears the stored tokens and retries the registration.
                    AnalyticsLogger.logClassWarning(logTag, "Analytics Token: Failed to Parse Register Client Response.\n" +
                            "Either response is invalid or null.");
                    // clearTokens runs before every retry from this point, including after a
                    // master key has been stored above.
                    keyStore.clearTokens();
                    // retryCount already names the next attempt, so no further increment is
                    // applied here.
                    retryRegisterClient(retryCount, requestSender, resultCallback);
                } catch (Exception error) {
                    error.printStackTrace();
                    resultCallback.onResult(false, 1009, error.getMessage());
                }
            } else {
                AnalyticsLogger.logVerbose(logTag, "Analytics Token: Error for register client : " + responseString);
                AnalyticsLogger.logError(logTag, "Analytics Token: Failed with response code : " + responseCode);
                // Failed responses go through handleErrorResponse in register mode, with the count
                // that already points at the next attempt.
                handleErrorResponse(
                        responseCode,
                        responseString,
                        true,
                        retryCount,
                        requestSender,
                        resultCallback
                );
            }
        }
    };

    /**
     * As a step of register client and renew session key flow, if multiple requests are being sent, and if error
     * response with various response codes arrives, special cases should be determined internally and stopped. Otherwise,
     * The response will be handled by the standard flow retry mechanism.
     * @param responseCode The response code to verify.
     * @param isRegisterFlow Helps to determine if the usage is on register client or renew s-key flow
     * @param retryCount A retry count to be applied to the flow.
     * @param requestSender An interface to communicate with the network layer.
     * @param resultListener A callback to deliver states back to originator
     * */
    public void handleErrorResponse(
            int responseCode,
            String responseString,
            boolean isRegisterFlow,
            int retryCount,
            AnalyticsAuthManager requestSender,
            ResultListener resultListener
    ) {
            AnalyticsLogger.logVerbose(logTag, "Handling error responses for " + (isRegisterFlow ? "register client." : "renew S key."));

            // A 404 stops at once, with 1017 for register or 1018 for renew. A 401 retries
            // registration but ends renewal after clearing tokens. Any other code retries the flow
            // with the given count, which still stops once it passes MAX_RETRY_COUNT.
            switch (responseCode) {
                case HttpURLConnection.HTTP_NOT_FOUND:
                    String apiType = isRegisterFlow ? "END_REGISTER_CLIENT" : "END_RENEW_S_KEY";
                    AnalyticsLogger.logInfo(logTag, apiType + String.format(" - All retries completed for network request: with response code: %d (%s)", responseCode, ResponseUtils.getResponseDescription(responseCode)));
                    resultListener.onResult(
                            false,
                            isRegisterFlow ? 1017 : 1018,
                            "API endpoints not found. Stopping remaining retries."
                    );
                    break;
                case HttpURLConnection.HTTP_UNAUTHORIZED:
                    if (isRegisterFlow) {
                        retryRegisterClient(retryCount, requestSender, resultListener);
                    } else {
                        final ErrorResponse errorResponse = ResponseUtils.parseErrorResponse(responseString);
                        // Both 401 renew branches clear the tokens and report 1009 with the same
                        // message; only the non-InvalidMasterKey branch also logs the raw
                        // response.
                        if (errorResponse != null && "InvalidMasterKey".equals(errorResponse.getErrorCode())) {
                            AuthTokenStore.getInstance().clearTokens();
                            resultListener.onResult(false, 1009, "Analytics Token: M_key is invalid.");
                        } else {
                            AuthTokenStore.getInstance().clearTokens();
                            AnalyticsLogger.logVerbose(logTag, "Analytics Token: Error for Renew S-key -> " + responseString);
                            resultListener.onResult(false, 1009, "Analytics Token: M_key is invalid.");
                        }
                    }
                    break;
                default:
                    if (isRegisterFlow) {
                        retryRegisterClient(retryCount, requestSender, resultListener);
                    } else {
                        retryRenewSKey(retryCount, requestSender, resultListener);
                    }

            }
    }

    /**
     * Turns a cipher field from the register response into the plain master or session key; any
     * exception it throws is reported by RegisterClientListener as code 1009.
     */
    abstract public String decryptKeyCipher(@NonNull final String encryptedKeyCipher) throws Exception;

    /**
     * Logs the message, then reports failure with the given code, ending the chain without a
     * retry.
     */
    public void reportTokenError(final ResultListener listener, AnalyticsAuthManager requestSender, int responseCode, String errorMessage) {
        AnalyticsLogger.logError(logTag, errorMessage);
        listener.onResult(false,
                responseCode,
                errorMessage);
    }

    /**
     * Retries, the session renewal of the client for MAX_RETRY_COUNT number of times.
     * @param retryCount The current attempt number, starting at 1.
     * @param authManager An instance of AnalyticsAuthManager.
     * @param resultListener A result listener implementation with a completion handler.
     */
    private void retryRenewSKey(final int retryCount, final AnalyticsAuthManager authManager, final ResultListener resultListener) {
        // Uses the same bound as registration: attempts 1 to 3 run, and a call with 4 reports
        // 1018.
        if (retryCount > MAX_RETRY_COUNT) {
            AnalyticsLogger.logInfo(logTag, "END_RENEW_S_KEY - Failed to Renew S_key. All retries completed.");
            resultListener.onResult(
                    false,
                    1018,
                    "All retries failed for renew S_key."
            );
            return;
        }

        AnalyticsLogger.logVerbose(logTag, "Analytics Token: Renewal S_key Retry [" + retryCount + "/" + MAX_RETRY_COUNT + "]");

        final CryptoHelper cryptoHelper = CryptoHelper.getInstance();
        final AuthTokenStore authTokenStore = AuthTokenStore.getInstance();
        final String masterKey = AuthTokenStore.getInstance().getMKey();

        try {
            // A blank stored master key cannot be used for renewal, so the tokens are cleared and
            // 1009 is reported without a network call.
            if (masterKey == null || masterKey.trim().isEmpty()) {
                AnalyticsLogger.logClassWarning(logTag, "Analytics Token: M_key is Invalid for Renew S_key.");
                authTokenStore.clearTokens();
                resultListener.onResult(
                        false,
                        1009,
                        "Analytics Token: Failed to decrypt stored M_key."
                );
                return;
            }
            final ResultListener renewKeyResponseListener = new ResultListener() {
                @Override
                public void onResult(boolean success, int responseCode, String responseString) {
                    if (success) {
                        try {
                            Map<String, String> authTokenParamsMap = null;
                            // optString and optLong return "" and 0 for absent fields, so a
                            // response lacking them yields an empty cipher and the expiry "0"
                            // rather than nulls.
                            if (responseString != null && !responseString.trim().isEmpty()) {
                                authTokenParamsMap = new HashMap<>();
                                final JSONObject jsonObject = new JSONObject(responseString);
                                authTokenParamsMap.put("session.key.cipher", jsonObject.optString("session.key.cipher"));
                                authTokenParamsMap.put("session.key.expiry", String.valueOf(jsonObject.optLong("session.key.expiry")));
                            }

                            // Whenever the map exists it holds exactly two entries, so this check
                            // passes for any non-blank response.
                            if (authTokenParamsMap != null && authTokenParamsMap.size() > 1) {
                                final String sessionParam = authTokenParamsMap.get("session.key.cipher");
                                final String sessionExpiryParam = authTokenParamsMap.get("session.key.expiry");
                                // The session cipher is Base64 decoded and decrypted with the
                                // master key that was read when this attempt started and captured
                                // by the callback.
                                final String sessionKey = AesDecryptor.decrypt(
                                        sessionParam != null ? Base64.decode(sessionParam.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP) : null,
                                        masterKey);

                                // A blank session key or expiry only logs, then falls through to a
                                // retry with the next attempt number.
                                if (sessionKey == null || sessionKey.trim().isEmpty()) {
                                    AnalyticsLogger.logVerbose(logTag, "Analytics Token: Valid Session Key: NO");
                                } else if (sessionExpiryParam == null || sessionExpiryParam.trim().isEmpty()) {
                                    AnalyticsLogger.logVerbose(logTag, "Analytics Token: Valid Session Expiry: NO");
                                } else {
                                    final boolean storeSessionSuccess = authTokenStore.storeSessionKey(sessionKey, sessionExpiryParam);

                                    if (storeSessionSuccess) {
                                        AnalyticsLogger.logVerbose(logTag, "Analytics Token: Stored Renew S_key and Expiry Timestamp.");
                                        AnalyticsLogger.logVerbose(logTag, "Analytics Token: Renew S_Key Successful.");
                                        resultListener.onResult(success, responseCode, responseString);
                                    } else {
                                        AnalyticsLogger.logClassWarning(logTag, "Analytics Token: Failed to Store S_key and Expiry Time.");
                                        resultListener.onResult(
                                                false,
                                                1009,
                                                "Failed to store S_key response."
                                        );
                                    }
                                    return;
                                }
                            }
                            // An incomplete or invalid response retries the renewal.
                            AnalyticsLogger.logClassWarning(logTag, "Analytics Token: Failed to Parse Renew S_key Response.\n" +
                                    "Either the response itself null or invalid");
                            retryRenewSKey(retryCount + 1, authManager, resultListener);
                        } catch (Exception error) {
                            error.printStackTrace();
                            AnalyticsLogger.logVerbose(logTag, "Analytics Token: Error for Renew S_key -> " + error.getMessage());
                            resultListener.onResult(
                                    false,
                                    1009,
                                    error.getMessage()
                            );
                        }
                    } else {
                        AnalyticsLogger.logVerbose(logTag, "Analytics Token: Error for renew S_key : " + responseString);
                        AnalyticsLogger.logError(logTag, "Analytics Token: Failed with response code : " + responseCode);

                        // Unlike the register listener, the count is incremented here, because
                        // retryCount is this attempt's own number.
                        handleErrorResponse(
                                responseCode,
                                responseString,
                                false,
                                retryCount + 1,
                                authManager,
                                resultListener
                        );
                    }
                }
            };

            // The callback above drives all further steps; this method returns once the request
            // has been handed to authManager.
            if (authManager != null) {
                authManager.renewSessionKey(masterKey, getAppKey(), renewKeyResponseListener);
            }
        } catch (SocketException exception) {
            exception.printStackTrace();
            AnalyticsLogger.logError(
                    logTag,
                    "Analytics Token: Error for Renew S_key -> " + exception.getLocalizedMessage()
            );
            resultListener.onResult(
                    false,
                    1021,
                    "Analytics Token: Error for Renew S_key " + exception.getLocalizedMessage()
            );
        } catch (Exception error) {
            error.printStackTrace();
            AnalyticsLogger.logError(
                    logTag,
                    "Analytics Token: Error for Renew S_key -> " + error.getLocalizedMessage()
            );
            retryRenewSKey(retryCount + 1, authManager, resultListener);
        }
    }
}
