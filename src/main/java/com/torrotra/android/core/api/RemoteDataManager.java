/*
 * Builds HTTP requests for the pod, host, maestro, settings and key manager relay endpoints, holds
 * the session credentials those requests carry, and turns responses back into BaseDataResponse
 * objects. A BaseDataRequest enters through getRequest, which picks a base URI, an HTTP method and
 * a body format by request type, then attaches either pod or key manager headers. The execute
 * method wraps a request in an Observable handled by RemoteRequestExecutor. Results come back
 * through parseResponse, which turns the body into a map, and then processResponse, or
 * processFailure when no response arrived. Pod URIs are rebuilt together by setEndpoints, while
 * relayUri is set on its own and stays null until a relay URL is supplied, so key manager requests
 * need that step first.
 */
package com.torrotra.android.core.api;

import app.data.observables.RemoteRequestExecutor;

import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.gson.JsonSyntaxException;
import com.torrotra.android.BaseApp;
import com.torrotra.android.analytics.ISymphonyAnalyticsURLProvider;
import com.torrotra.android.analytics.ISymphonyAuthHeaderProvider;
import com.torrotra.android.analytics.SymphonyAnalytics;
import com.torrotra.android.core.api.converters.JsonConverter;
import com.torrotra.android.core.api.coreObjects.UserSettings;
import com.torrotra.android.core.api.request.BaseDataRequest;
import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.response.BaseDataResponse;
import com.torrotra.android.logging.RemoteLogging;
import com.torrotra.android.network.AcceptLanguageInterceptor;
import com.torrotra.android.network.UserAgentInterceptor;
import com.torrotra.android.network.http.Client;
import com.torrotra.android.network.http.Interceptor;
import com.torrotra.android.network.http.Request;
import com.torrotra.android.network.http.Response;
import com.torrotra.android.utils.PodUtils;
import com.torrotra.android.utils.Router;
import com.torrotra.android.utils.RxUtils;

import java.nio.charset.StandardCharsets;
import java.security.InvalidParameterException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

import timber.log.Timber;

import org.apache.commons.lang.StringUtils;

/**
 * Symphony Remote Data Manager - Manager class to read and write data needed
 * for Symphony on the server
 *
 */
public class RemoteDataManager implements ISymphonyAuthHeaderProvider, ISymphonyAnalyticsURLProvider {

    public static final String RESPONSE_RAW_DATA_KEY = "raw";
    public static final String RESPONSE_LIST_DATA_KEY = "data";

    public static final String AUTHORIZATION_HEADER = "Authorization";
    public static final String COOKIE = "Cookie";

    public static final String SYMPHONY_ANONYMOUS_ID_KEY = "Symphony-Anonymous-Id";

    public static final String X_SYMPHONY_CSRF_TOKEN = "x-symphony-csrf-token";
    public static final String X_KM_CSRF_TOKEN = "x-km-csrf-token";
    /**
     * Base URIs derived from podPath by setEndpoints; relayUri is the exception, only set by
     * initKeyManagerFromURL or updateRelayEndPoint, and may be null, as hasRelayEndpoint reports.
     */
    public String podPath;
    public Uri podUri;
    public Uri maestroUri;
    public Uri endpointUri;
    public Uri relayUri;
    public Uri hostUri;
    public Uri settingsUri;
    /**
     * Session credentials read by applyPodHeaders, applyKeyManagerHeaders, getHeaders and the
     * login branch of getRequest at build time; a null cookie or device token is simply not sent,
     * while a null CSRF token is replaced by the header name.
     */
    public String csrfToken;
    public String podCookie;
    public String keyManagerCookie;
    public String keyManagerCsrfToken;
    /**
     * Set by updatePodCookie from the stored analytics id or a freshly generated one; sent as a
     * header only when non-empty.
     */
    public String anonymousId;
    public String trustedDeviceToken;
    /**
     * Created lazily by getHttpClient; a client assigned here directly is returned as is.
     */
    public Client httpClient;

    public final UserAgentInterceptor userAgentInterceptor;
    public final AcceptLanguageInterceptor acceptLanguageInterceptor;

    public static String TRUSTED_DEVICE_KEY = "trustedDeviceToken";

    /**
     * A null prefix makes setEndpoints fall back to DEFAULT_POD.
     */
    public RemoteDataManager() {
        this(null);
    }

    @VisibleForTesting
    public RemoteDataManager(@Nullable String podPrefix) {
        // Endpoints are set before the interceptors exist; that is fine because the interceptors
        // are only read later, when getHttpClient first builds the client.
        setEndpoints(podPrefix);
        userAgentInterceptor = new UserAgentInterceptor();
        acceptLanguageInterceptor = new AcceptLanguageInterceptor();
    }

    /**
     * Converts the response body to a map. A JSON list is stored under {@link #RESPONSE_LIST_DATA_KEY},
     * a body that is not JSON under {@link #RESPONSE_RAW_DATA_KEY}.
     */
    public static Map<String, Object> parseResponse(Request originalRequest, Response response) {
        // The body is decoded as UTF-8; a null body becomes the empty string so the same parse
        // attempts below still run on it.
        String responseString = "";
        if (response.getBody() != null) {
            responseString = new String(response.getBody(), StandardCharsets.UTF_8);
        }

        Map<String, Object> responseData = new HashMap<>();

        // Only JsonSyntaxException is handled; any other exception from the converter propagates
        // to the caller. When the map conversion throws, responseData still holds the empty map
        // created above, so the fallbacks add to that map.
        try {
            // A JSON object body becomes the map itself; a null result is replaced by an empty map
            // so this method never returns null.
            responseData = JsonConverter.convertJsonToMap(responseString);

            if (responseData == null) {
                responseData = new HashMap<>();
            }
        } catch (JsonSyntaxException e) {
            // Not a JSON object: try a JSON array, which is stored as the single entry under the
            // list key instead of being merged into the map.
            try {
                responseData.put(RESPONSE_LIST_DATA_KEY, JsonConverter.convertJsonToList(responseString));
            } catch (JsonSyntaxException e1) {
                log(Log.WARN, "RemoteDataManager", "Response body was not valid JSON for " +
                        response.getRequestUrl().getPath(), null);

                // Neither an object nor an array: the whole text is kept under the raw key so
                // callers can still inspect it, after a warning that is only written when network
                // debugging is allowed.
                responseData.put(RESPONSE_RAW_DATA_KEY, responseString);
            }
        }
        return responseData;
    }

    /**
     * Success responses go to the request's processResponse, others to processErrorResponse, both
     * with the parsed map and the raw response. A RuntimeException from either handler is wrapped
     * with the request, logged to Timber and remote logging, and replaced by the request's
     * parsing-error response, so a response object is still returned.
     */
    public static BaseDataResponse processResponse(BaseDataRequest dataRequest, Map responseData, Response response) {
        BaseDataResponse dataResponse;
        try {
            if (response.isSuccessful()) {
                dataResponse = dataRequest.processResponse(responseData, response);
            } else {
                log(Log.DEBUG, "RemoteDataManager", "request error :" + response.getRequestUrl().getPath(), null);
                log(Log.DEBUG, "RemoteDataManager", "request status code :" + response.getStatusCode(), null);
                dataResponse = dataRequest.processErrorResponse(responseData, response);
            }
        } catch (RuntimeException e) {
            DataRequestProcessingException processingException = new DataRequestProcessingException(dataRequest, e);
            Timber.e(processingException, "Failed parsing response");
            RemoteLogging.logException(processingException);
            dataResponse = dataRequest.processParsingErrorResponse(processingException);
        }
        // Placed after the try so monitorable requests are reported to Router with whatever
        // response resulted, on the success, HTTP error and parsing failure paths alike.
        if (dataRequest.isRequestTypeMonitorable()) {
            Router.completeMonitorNetworkRequest(dataRequest, dataResponse);
        }
        return dataResponse;
    }

    /**
     * Handles a request that got no HTTP response: processErrorResponse is called with null data
     * and a null response, so implementations must accept both being null; the exception is then
     * attached as the network error and monitoring is completed as in processResponse.
     */
    public static BaseDataResponse processFailure(Exception e, BaseDataRequest dataRequest) {
        log(Log.ERROR, "RemoteDataManager", "request failed", e);
        BaseDataResponse dataResponse = dataRequest.processErrorResponse(null, null);
        dataResponse.setNetworkError(e);
        if (dataRequest.isRequestTypeMonitorable()) {
            Router.completeMonitorNetworkRequest(dataRequest, dataResponse);
        }
        return dataResponse;
    }

    @SuppressWarnings({"PMD.AvoidPrintStackTrace", "PMD.CloseResource"})
    public static void log(int priority, String tag, String message, Throwable e) {
        // Everything here is gated by the network-debugging policy; with it off nothing is logged,
        // including errors.
        if (BaseApp.getCoreComponentFactory().getAppPolicy().advancedAllows().networkDebugging()) {
            // Timber receives the message with the stack trace appended, while the disk log below
            // gets the bare message and the throwable separately.
            String fullMessage = message;
            if (e != null) {
                fullMessage += "\n" + Log.getStackTraceString(e);
            }
            // Only warnings and errors are also written to the disk log.
            if (priority == Log.ERROR || priority == Log.WARN) {
                com.torrotra.android.logging.Log.diskLog(tag, message, e);
            }
            // Passing the text as an argument to "%s" keeps any percent sign in a URL or stack
            // trace from being read as a format specifier.
            Timber.tag(tag).log(priority, "%s", fullMessage);
        }
    }

    /**
     * Cancels all pending requests queued or in progress
     */
    public void cancelServerRequests() {
        // Goes through getHttpClient, so calling this before any request has been sent creates the
        // client first.
        getHttpClient().cancelAllRequests();
    }

    public void clearCSRFToken() {
        csrfToken = null;
    }

    public void clearKeyManagerCSRFToken() {
        keyManagerCsrfToken = null;
    }

    /**
     * Clears the key manager cookie
     */
    public void clearKeyManagerCookie() {
        keyManagerCookie = null;
    }

    /**
     * Clears the pod cookie and the stored analytics anonymous id
     */
    public void clearPodCookie() {
        // Only the persisted id is cleared; the in-memory anonymousId keeps its value, and the
        // next updatePodCookie finds no stored id, so it generates and stores a new one.
        podCookie = null;
        UserSettings.get().edit().clearAnalyticsAnonymousId().apply();
    }

    /**
     * Drops all five session credentials (both CSRF tokens, both cookies and the trusted device
     * token); endpoints, relayUri and the in-memory anonymousId are kept.
     */
    public void clearSessionInfo() {
        clearCSRFToken();
        clearPodCookie();
        clearKeyManagerCookie();
        clearKeyManagerCSRFToken();
        clearTrustedDeviceToken();
    }

    public void clearTrustedDeviceToken() {
        trustedDeviceToken = null;
    }

    /**
     * The DELETE carries its parameters as a JSON body rather than a query string.
     * appendEncodedPath adds apiPath as already-encoded path segments, so it must be encoded by
     * the request; the built Uri is parsed again from its string form before use.
     */
    @SuppressWarnings({"PMD.ConfusingTernary", "PMD.AvoidPrintStackTrace"})
    @NonNull
    public final Request buildDeleteRequest(@NonNull BaseDataRequest dataRequest, @NonNull Uri endpoint) {

        final String apiPath = dataRequest.getApiPath();
        final Map<String, Object> parameters = dataRequest.getParameters();
        final String tag = dataRequest.getTag();

        // build request url
        Uri url = endpoint.buildUpon().appendEncodedPath(apiPath).build();
        final String json = JsonConverter.convertMapToJson(parameters);

        return new Request("DELETE", null, Uri.parse(url.toString()), null, new Request.JsonBody(json), tag);
    }

    /**
     * Parameters become query parameters through toString, and null values are dropped: parameters
     * {page: 2, filter: null} give only page=2. getParameters must not return null, since its key
     * set is iterated directly.
     */
    @SuppressWarnings({"PMD.ConfusingTernary", "PMD.AvoidPrintStackTrace"})
    @NonNull
    public final Request buildGetRequest(@NonNull BaseDataRequest dataRequest, @NonNull Uri endpoint) {

        final String apiPath = dataRequest.getApiPath();
        final Map<String, Object> parameters = dataRequest.getParameters();
        final String tag = dataRequest.getTag();

        // build request url
        final Uri url = endpoint.buildUpon().appendEncodedPath(apiPath).build();

        final Map<String, String> params = new HashMap<>();
        for (Object key : parameters.keySet()) {
            Object value = parameters.get(key);
            if (value != null) {
                params.put(key.toString(), value.toString());
            }
        }
        return new Request("GET", null, url, params, null, tag);
    }

    /**
     * Observable.create defers the work to subscription time, so nothing is sent until the
     * returned Observable is subscribed; RemoteRequestExecutor receives this manager and the
     * request, and RxUtils.makeObservable wraps the result.
     */
    @NonNull
    public <T extends BaseDataResponse> Observable<T> execute(@NonNull BaseDataRequest<T> dataRequest) {
        return RxUtils.makeObservable(Observable.<T>create(new RemoteRequestExecutor(this, dataRequest)));
    }

    /**
     * A body supplied by the request wins; only without one are the parameters serialized to a
     * JSON body.
     */
    @SuppressWarnings({"PMD.ConfusingTernary", "PMD.AvoidPrintStackTrace"})
    @NonNull
    public final Request buildJsonPostRequest(@NonNull BaseDataRequest dataRequest, @NonNull Uri endpoint) {

        // The null test on the body is the only thing that decides between the two branches;
        // parameters are ignored whenever a body is present.
        Request.Body body = dataRequest.getRequestBody();

        if (body != null) {
            return buildPostRequest(dataRequest.getApiPath(), body, endpoint, dataRequest.getTag());
        } else {
            final String apiPath = dataRequest.getApiPath();
            final Map<String, Object> parameters = dataRequest.getParameters();
            final String tag = dataRequest.getTag();
            final String json = JsonConverter.convertMapToJson(parameters);

            return buildPostRequest(apiPath, new Request.JsonBody(json), endpoint, tag);
        }
    }

    /**
     * Same precedence as buildJsonPostRequest, but the fallback sends the parameters form-encoded
     * instead of as JSON.
     */
    @SuppressWarnings({"PMD.ConfusingTernary", "PMD.AvoidPrintStackTrace"})
    @NonNull
    public final Request buildFormPostRequest(@NonNull BaseDataRequest dataRequest, @NonNull Uri endpoint) {

        Request.Body body = dataRequest.getRequestBody();

        if (body != null) {
            return buildPostRequest(dataRequest.getApiPath(), body, endpoint, dataRequest.getTag());
        } else {
            return buildPostRequest(dataRequest.getApiPath(),
                    new Request.FormEncodedBody(dataRequest.getParameters()),
                    endpoint,
                    dataRequest.getTag());
        }
    }

    public String getAnonymousId() {
        return anonymousId;
    }

    @Override
    public String getBaseURL() {
        StringBuilder builder = new StringBuilder("https://").append(podPath).append("/cloud-log-harvester");
        return Uri.parse(builder.toString()).toString();
    }

    /**
     * Returns the pod cookie value itself.
     */
    public String getCookieKey() {
        return podCookie;
    }

    public String getCsrf() {
        return csrfToken;
    }

    /**
     * Never null after construction, because setEndpoints always assigns endpointUri.
     */
    public String getEndpoint() {
        return endpointUri.toString();
    }

    /**
     * @return the full pod path the endpoints are built from
     */
    public String getEndpointPrefix() {
        return podPath;
    }

    /**
     * Headers for analytics calls, returned only when a pod cookie exists and null otherwise, so
     * callers must handle the null case. ImmutableMap rejects null values, which is why the cookie
     * is checked first and a missing CSRF token is replaced by the header name, the same fallback
     * applyPodHeaders uses.
     */
    @Override
    public Map<String, String> getHeaders() {
        if (podCookie != null) {
            return ImmutableMap.of(
                    COOKIE, podCookie,
                    X_SYMPHONY_CSRF_TOKEN, csrfToken == null ? X_SYMPHONY_CSRF_TOKEN : csrfToken
            );
        }
        return null;
    }

    public String getHostUrlString() {
        return hostUri.toString();
    }

    /**
     * Maps each request type to a base URI, an HTTP method and a header set. Pod-side types get
     * applyPodHeaders merged with the request's own headers; relay types use relayUri with
     * applyKeyManagerHeaders, except the two key manager login types, which get no extra headers.
     * relayUri must be set before a relay type is built, since it is used without a null check,
     * and any unlisted type throws InvalidParameterException.
     */
    @SuppressWarnings({"PMD.UseNotifyAllInsteadOfNotify", "PMD.NPathComplexity"})
    @VisibleForTesting
    public @NonNull Request getRequest(@NonNull BaseDataRequest<?> dataRequest) {

        Request request;

        switch (dataRequest.getRequestType()) {
            case SALT:
                request = buildFormPostRequest(dataRequest, podUri);
                applyPodHeaders(request, dataRequest.getHeaders());
                break;
            case KM_SALT:
                request = buildFormPostRequest(dataRequest, relayUri);
                applyKeyManagerHeaders(request);
                break;
            case LOGIN:
            case LOGOUT:
            {
                request = buildFormPostRequest(dataRequest, podUri);
                applyPodHeaders(request, dataRequest.getHeaders());

                // The headers are read back after applyPodHeaders, so a trusted device token
                // replaces the pod cookie under the Cookie key; without a token the pod cookie
                // stays.
                Map<String, List<String>> requestHeaders = request.getHeaders();
                if (requestHeaders == null) {
                    requestHeaders = new HashMap<>();
                }
                if (trustedDeviceToken != null) {
                    requestHeaders.put(COOKIE, ImmutableList.of(trustedDeviceToken));
                }
                request.setHeaders(requestHeaders);
                break;
            }
            case PUBLIC_POD_INFO:
            case POD_INFO:
            case POD_ENTITLEMENTS:
            case POD_SETTINGS:
            case SERVER_VERSION:
            case ALL_PUBLIC_ROOM_CONTENT_KEYS:
            case CHECK_UPGRADE_REQUIRED:
            case WRAPPED_ACCOUNT_KEYS:
            case WRAPPED_CONTENT_KEYS_ONE:
            case SETTINGS_READ:
            case LEGAL_NOTICE:
            case STREAM:
            case GET_SETTINGS:
            case ATTACHMENTS_BY_STREAM:
            case MESSAGE_STATES:
            case ROOM_DETAILS:
            case PIN_CONVERSATION:
            case EMAIL_STATUS:
            case DEACTIVATE_ROOM:
            case INVITATION_TOKEN_VERIFICATION:
            case REMOVE_USER:
            case FOLLOWERS:
            case FOLLOWING:
            case GET_USER_CONNECTIONS:
            case CHANNEL_INFO:
            case USER_CHANNELS:
            case GET_DO_NOT_DISTURB:
            case GET_UNREAD_COUNT:
            case PROFANITY_CONFIG:
            case MESSAGE_BY_ID:
            case MEET_SETTINGS:
            case WEB_RTC_SETTINGS:
            case SCREEN_SHARING:
            case ROOM_ID:
            case DIAL_IN_NUMBERS:
                // GET with query parameters against the /webcontroller base.
                request = buildGetRequest(dataRequest, endpointUri);
                applyPodHeaders(request, dataRequest.getHeaders());
                break;
            case KM_LOGOUT:
            case CONTENT_KEYS_STREAMS:
                // JSON POST to the key manager relay with its CSRF token and cookie.
                request = buildJsonPostRequest(dataRequest, relayUri);
                applyKeyManagerHeaders(request);
                break;
            case LOGIN_REFRESH:
            case SYMPHONY_CHECK_AUTH:
                // Same as the GET group above but against the pod root, without /webcontroller.
                request = buildGetRequest(dataRequest, podUri);
                applyPodHeaders(request, dataRequest.getHeaders());
                break;
            case KM_USERNAME_AND_PASSWORD_LOGIN:
            case KM_SKEY_LOGIN:
                // Form POST to the relay with no key manager headers applied.
                request = buildFormPostRequest(dataRequest, relayUri);
                break;
            case KEYS:
            case RELAY_VERSION:
            case ENTITY_KEY:
            case KM_CHECK_AUTH:
                request = buildGetRequest(dataRequest, relayUri);
                applyKeyManagerHeaders(request);
                break;
            case WRAPPED_CONTENT_KEYS_ROTATIONS:
            case CHANGE_PASSWORD:
                request = buildJsonPostRequest(dataRequest, endpointUri);
                applyPodHeaders(request, dataRequest.getHeaders());
                break;
            case ACKNOWLEDGE_LEGAL_NOTICE:
            case USER_INFO:
            case MESSAGE_SEND:
            case MESSAGE_STATUS:
            case MENTION_BADGE_REMOVE:
            case PUSH_NOTIFICATIONS:
            case ADD_TO_ROOM:
            case ENCRYPTED_SEARCH_V2_STATE:
            case CREATE_MIM:
            case CREATE_ROOM:
            case LIKE_MESSAGE:
            case ROOM_PARTICIPATION:
            case CHANGE_ROOM_DETAILS:
            case CHANGE_OWNER:
            case START_FOLLOWING:
            case UPLOAD_PROFILE_PICTURE:
            case SET_HIDDEN_STREAM:
            case CHANNEL_MESSAGES:
            case DELETE_POST:
            case CREATE_CHANNEL:
            case MESSAGE_DELIVERY_STATUS:
                request = buildFormPostRequest(dataRequest, endpointUri);
                applyPodHeaders(request, dataRequest.getHeaders());
                break;
            case MUTE_STREAM:
            case UPDATE_SETTINGS:
            case CA_SIGNATURE:
            case INVITE_USERS:
            case REGISTRATION:
            case EMAIL_VERIFICATION:
            case ADD_TWO_FA:
            case VERIFY_TWO_FA:
            case RESEND_EMAIL_VERIFICATION:
            case JOIN_ROOM:
            case UPDATE_USER_CONNECTIONS:
            case UPDATE_DO_NOT_DISTURB:
            case AUDIT_TRAIL:
            case MEET_INIT:
                request = buildJsonPostRequest(dataRequest, endpointUri);
                applyPodHeaders(request, dataRequest.getHeaders());
                break;
            case MESSAGE:
            case SEARCH:
            case KM_INFO:
            case POST_MESSAGES:
            case PROFANITY_CHECK:
            case USER_PIN:
            case DIAL_IN_ACCESS_CODE:
            case MEETING_LINK:
                // GET against the bare host URI, so apiPath carries the full path.
                request = buildGetRequest(dataRequest, hostUri);
                applyPodHeaders(request, dataRequest.getHeaders());
                break;
            case ATTACHMENT_UPLOAD:
            case THUMBNAIL_UPLOAD:
            case MESSAGE_STATUS_RECEIPT:
            case CREATE_ROOM_AND_ADD_MEMBERS:
            case CLOUD_LOGGING:
            case EF_VIOLATION:
                // JSON POST against the bare host URI.
                request = buildJsonPostRequest(dataRequest, hostUri);
                applyPodHeaders(request, dataRequest.getHeaders());
                break;
            case STOP_FOLLOWING:
            case DELETE_USER_CONNECTIONS:
            case DELETE_DO_NOT_DISTURB:
                request = buildDeleteRequest(dataRequest, endpointUri);
                applyPodHeaders(request, dataRequest.getHeaders());
                break;
            case UPDATE_CHANNEL:
                request = buildJsonPutRequest(dataRequest, endpointUri);
                applyPodHeaders(request, dataRequest.getHeaders());
                break;
            case CONFERENCE_SERVICE_SETTINGS:
            case MEET_SESSIONS:
                // The base URL comes from the request's "csurl" property rather than from this
                // manager, so the request must be a DataRequest (otherwise the cast throws
                // ClassCastException) and the property must hold a URL string.
                String csurl = (String) ((DataRequest) dataRequest).getAdditionalProperty("csurl");
                Uri uri = Uri.parse(csurl);
                request = buildGetRequest(dataRequest, uri);
                applyPodHeaders(request, dataRequest.getHeaders());
                break;
            case RTC_TOKEN:
                // settingsUri already ends in a slash; apiPath is appended to it as encoded
                // segments.
                request = buildJsonPostRequest(dataRequest, settingsUri);
                applyPodHeaders(request, dataRequest.getHeaders());
                break;
            case SCREEN_SHARING_JOINED:
            case SCREEN_SHARING_LEFT:
            case SCREEN_SHARING_STOPPED:
                request = buildFormPostRequest(dataRequest, endpointUri);
                applyPodHeaders(request, dataRequest.getHeaders());
                break;
            case MEET_SESSIONS_V1:
                request = buildGetRequest(dataRequest, endpointUri);
                applyPodHeaders(request, dataRequest.getHeaders());
                break;
            case INSERT_BOOKMARK:
                // Bookmark types use the /maestro base, each with its own method.
                request = buildJsonPostRequest(dataRequest, maestroUri);
                applyPodHeaders(request, dataRequest.getHeaders());
                break;
            case UPDATE_BOOKMARK:
                request = buildJsonPutRequest(dataRequest, maestroUri);
                applyPodHeaders(request, dataRequest.getHeaders());
                break;
            case DELETE_BOOKMARK:
                request = buildDeleteRequest(dataRequest, maestroUri);
                applyPodHeaders(request, dataRequest.getHeaders());
                break;
            case BOOKMARKS:
                request = buildGetRequest(dataRequest, maestroUri);
                applyPodHeaders(request, dataRequest.getHeaders());
                break;
            default:
                // Reaching here means the type has no mapping; adding a request type requires
                // adding a case.
                throw new InvalidParameterException(dataRequest.getRequestType().name() + " not in " + RemoteDataManager.class.getSimpleName());
        }

        // Every built request carries the data request's tag, which is what
        // cancelServerRequests(String) passes to the client.
        request.setTag(dataRequest.getTag());

        return request;
    }

    /**
     * PUT counterpart of buildJsonPostRequest: a supplied body wins, otherwise the parameters
     * become a JSON body.
     */
    @SuppressWarnings({"PMD.ConfusingTernary", "PMD.AvoidPrintStackTrace"})
    @NonNull
    public final Request buildJsonPutRequest(@NonNull BaseDataRequest dataRequest, @NonNull Uri endpoint) {

        Request.Body body = dataRequest.getRequestBody();

        if (body != null) {
            return buildPutRequest(dataRequest.getApiPath(), body, endpoint, dataRequest.getTag());
        } else {
            final String apiPath = dataRequest.getApiPath();
            final Map<String, Object> parameters = dataRequest.getParameters();
            final String tag = dataRequest.getTag();
            final String json = JsonConverter.convertMapToJson(parameters);

            return buildPutRequest(apiPath, new Request.JsonBody(json), endpoint, tag);
        }
    }

    /**
     * A null URL is ignored silently and the previous relayUri is kept; updateRelayEndPoint does
     * the same but logs an error.
     */
    @SuppressWarnings("DucktypedNullAnnotationError")
    public void initKeyManagerFromURL(@Nullable String url) {
        if (url != null) {
            relayUri = Uri.parse(url);
        }
    }

    public boolean hasRelayEndpoint() {
        return (relayUri != null);
    }

    // synchronizing allows us to return a cached instance
    public final synchronized @NonNull Client getHttpClient() {
        if (httpClient == null) {
            httpClient = BaseApp.getCoreComponentFactory().createHttpClient(new Interceptor[]{userAgentInterceptor, acceptLanguageInterceptor});
        }
        return httpClient;
    }

    @SuppressWarnings("DucktypedNullAnnotationError")
    public void updateCSRFToken(String _csrfToken) {
        csrfToken = _csrfToken;
    }

    public void updateKeyManagerCSRFToken(String _keyManagerCsrfToken) {
        keyManagerCsrfToken = _keyManagerCsrfToken;
    }

    /**
     * Update the key manager cookie key
     * @param _keyManagerCookie New key manager cookie key
     */
    public void updateKeyManagerCookie(String _keyManagerCookie) {
        keyManagerCookie = _keyManagerCookie;
    }

    /**
     * Update the pod cookie key
     * @param _podCookie New pod cookie key
     */
    public void updatePodCookie(String _podCookie) {
        podCookie = _podCookie;
        // Reuse the stored anonymous id; only when none is stored is one generated and persisted,
        // so the id stays the same across cookie updates until clearPodCookie removes it.
        anonymousId = UserSettings.get().getAnalyticsAnonymousId();
        if (anonymousId == null) {
            anonymousId = SymphonyAnalytics.getAnonymousId(BaseApp.getContext());
            UserSettings.get().edit().setAnalyticsAnonymousId(anonymousId).apply();
        }
    }

    /**
     * Updates the endpoints based on the pod prefix
     *
     * @param _endpointPrefix prefix to update endpoints with
     */
    public void updatePodEndpointsFromPrefix(@Nullable String _endpointPrefix) {
        // Rebuilds every pod-derived URI; requests already built keep their old URLs.
        setEndpoints(_endpointPrefix);
    }

    /**
     * Points the endpoints to the default pod.
     */
    public void updatePodEndpointsToDefault() {
        updatePodEndpointsFromPrefix(DEFAULT_POD);
    }

    /**
     * Called with null, the previous relay value is kept and an error is logged.
     */
    public void updateRelayEndPoint(@Nullable String relayEndPoint) {
        if (relayEndPoint != null) {
            relayUri = Uri.parse(relayEndPoint);
        } else {
            // If we get null, we ignore it and keep the previous value
            Timber.e("Relay end point should not be null (current value: %s).", relayUri);
        }
    }

    @SuppressWarnings("DucktypedNullAnnotationError")
    public void updateTrustedDeviceToken(String _trustedDeviceToken) {
        trustedDeviceToken = _trustedDeviceToken;
    }

    /**
     * Adds to any headers the request already has, overwriting same-named entries. The CSRF header
     * is always sent, with the header name as its value when no token is stored, while the cookie
     * is sent only when one is set.
     */
    public final void applyKeyManagerHeaders(@NonNull Request request) {
        Map<String, List<String>> headers = request.getHeaders();
        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.put(X_KM_CSRF_TOKEN, ImmutableList.of(keyManagerCsrfToken == null ? X_KM_CSRF_TOKEN : keyManagerCsrfToken));

        if (keyManagerCookie != null) {
            headers.put(COOKIE, ImmutableList.of(keyManagerCookie));
        }

        request.setHeaders(headers);
    }

    /**
     * Order matters: the manager's defaults are written first and the request's own headers last,
     * so a request can override the CSRF token, anonymous id or cookie. Null values from the
     * request are skipped and leave the default in place; with no stored token and request headers
     * {Cookie: "a=1"}, the result carries x-symphony-csrf-token set to its own name and Cookie
     * "a=1".
     */
    public final void applyPodHeaders(@NonNull Request request, @NonNull Map<String, String> headersFromRequest) {
        Map<String, List<String>> headers = request.getHeaders();
        if (headers == null) {
            headers = new HashMap<>();
        }
  
        headers.put(X_SYMPHONY_CSRF_TOKEN, ImmutableList.of(csrfToken == null ? X_SYMPHONY_CSRF_TOKEN : csrfToken));
        // Read through the getter; both null and the empty string count as absent.
        String anonymousId = getAnonymousId();
        if (StringUtils.isNotEmpty(anonymousId)) {
            headers.put(SYMPHONY_ANONYMOUS_ID_KEY, ImmutableList.of(anonymousId));
        }
        if (podCookie != null) {
            headers.put(COOKIE, ImmutableList.of(podCookie));
        }
        for (String key : headersFromRequest.keySet()) {
            String value = headersFromRequest.get(key);
            if (value != null) {
                headers.put(key, Collections.singletonList(value));
            }
        }

        request.setHeaders(headers);
    }

    @SuppressWarnings({"PMD.ConfusingTernary", "PMD.AvoidPrintStackTrace"})
    @NonNull
    public final Request buildPostRequest(@NonNull String apiPath, @NonNull Request.Body body, @NonNull Uri endpoint,
                                     @NonNull String tag) {
        // apiPath is appended as already-encoded segments, and the Uri is parsed again from its
        // string form before the request is built.
        Uri builtUri = endpoint.buildUpon().appendEncodedPath(apiPath).build();
        return new Request("POST", null, Uri.parse(builtUri.toString()), null,body, tag);
    }

    @SuppressWarnings({"PMD.ConfusingTernary", "PMD.AvoidPrintStackTrace"})
    @NonNull
    public final Request buildPutRequest(@NonNull String apiPath, @NonNull Request.Body body, @NonNull Uri endpoint,
                                    @NonNull String tag) {
        // Same construction as buildPostRequest, with the PUT method.
        Uri builtUri = endpoint.buildUpon().appendEncodedPath(apiPath).build();
        return new Request("PUT", null, Uri.parse(builtUri.toString()), null, body, tag);
    }

    /**
     * A null or empty prefix falls back to DEFAULT_POD before PodUtils expands it to the full
     * path. All pod-side URIs are derived from that one podPath (hostUri and podUri are identical)
     * and the remote logging pod name is updated to match; relayUri and the session credentials
     * are left untouched.
     */
    public final void setEndpoints(@Nullable String podPrefix) {
        podPath = PodUtils.getFullPodPath(StringUtils.isEmpty(podPrefix) ? DEFAULT_POD : podPrefix);
        hostUri = Uri.parse("https://" + podPath);
        endpointUri = Uri.parse("https://" + podPath + "/webcontroller");
        podUri = Uri.parse("https://" + podPath);
        maestroUri = Uri.parse("https://" + podPath + "/maestro");
        settingsUri = Uri.parse("https://" + podPath + "/settings-web/");
        RemoteLogging.setPodName(podPath);
    }

    /**
     * Cancels only requests carrying this tag, which getRequest sets from the data request.
     */
    public void cancelServerRequests(@NonNull String dataRequestTag) {
        getHttpClient().cancelRequests(dataRequestTag);
    }

    /**
     * Prefix used by setEndpoints whenever none is given.
     */
    public static final String DEFAULT_POD = "my";
}
