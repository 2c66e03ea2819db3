/*
 * Builds calls to JavaScript functions defined in the page and passes them to the
 * JavascriptEvaluator, which posts them to the web view's thread. Every string argument is escaped
 * and placed inside single quotes. Results for sendData go to getResultFromNative, its errors to
 * getErrorFromNative, and contact search replies go to the typeAheadQueryFromUserStore functions.
 * Errors are wrapped as a JSON object {"error": message} before being sent.
 */
package com.torrotra.android.views.presentationml.javascriptbridge;

import android.webkit.ValueCallback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import timber.log.Timber;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used by the native code to call Javascript.
 */
public class JavascriptClient {

    @NonNull
    public final JavascriptEvaluator evaluator;

    public JavascriptClient(@NonNull final JavascriptEvaluator evaluator) {
        this.evaluator = evaluator;
    }

    /**
     * Escapes a value so that it can be placed inside a single-quoted JavaScript string literal unchanged.
     */
    private static String escapeForJavascriptString(@NonNull final String value) {
        // Backslashes are doubled first so that the backslashes added by later replacements are
        // not doubled again. Line breaks, and U+2028/U+2029, which older JavaScript treats as line
        // terminators, would end the literal early. Example: it's becomes it\'s. Double quotes are
        // left as they are because the literals are single-quoted.
        return value.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }

    /**
     * The script must hold exactly one %s, which receives the escaped JSON. Example: "x" with the
     * sendData script becomes getErrorFromNative('{"error":"x"}'). If the JSON cannot be built,
     * the error is only logged and the page gets nothing.
     */
    public final void reportError(@NonNull final String errorMessage, @NonNull final String script) {
        final JSONObject errorAsJSON = new JSONObject();
        try {
            errorAsJSON.put("error", errorMessage);
        } catch (JSONException e) {
            Timber.e("Cannot append PresentationML-related error message to JSON error object for web error reporting.");
            return;
        }
        Timber.e("Error while interacting with PresentationML web view: %s", errorMessage);
        evaluator.evaluateJavascript(String.format(script, escapeForJavascriptString(errorAsJSON.toString())));
    }

    /**
     * The callback, when given, receives the script's result from the web view.
     */
    public void enableCopy(@Nullable final ValueCallback<String> callback) {
        evaluator.evaluateJavascript("enableCopy()", callback);
    }

    public void renderPresentationML(
            @NonNull final String contentToParse,
            @Nullable final String entityJSON,
            @NonNull final String messageThreadId,
            @NonNull final String currentUserId,
            @NonNull final String currentUserEmailAddress,
            @NonNull final String chatType,
            @Nullable final ValueCallback<String> callback
    ) {
        // renderingContext is always "CHAT". All other arguments are escaped, except that a null
        // entityJSON is passed to String.format as it is.
        final String script = String.format(
                "mobileRenderer({presentationML: '%s',entityJSON: '%s',messageId: '%s',userId: '%s',streamId: '%s',chatType: '%s',renderingContext: '%s'})",
                escapeForJavascriptString(contentToParse),
                entityJSON != null ? escapeForJavascriptString(entityJSON) : null,
                escapeForJavascriptString(messageThreadId),
                escapeForJavascriptString(currentUserId),
                escapeForJavascriptString(currentUserEmailAddress),
                escapeForJavascriptString(chatType),
                "CHAT"
        );
        evaluator.evaluateJavascript(script, callback);
    }

    public void sendSearchForContactsResult(@NonNull final String data) {
        evaluator.evaluateJavascript(String.format("typeAheadQueryFromUserStoreResultFromNative('%s')", escapeForJavascriptString(data)));
    }

    public void reportSearchForContactsError(@NonNull final String errorMessage) {
        reportError(errorMessage, "typeAheadQueryFromUserStoreErrorFromNative('%s')");
    }

    /**
     * Example: "1.2" is sent as getResultFromNative('{"version":"1.2"}'). A JSON failure is
     * reported on the sendData error channel instead.
     */
    public void sendPodVersion(@NonNull final String podVersion) {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("version", podVersion);
        } catch (JSONException e) {
            reportSendDataError("Cannot create pod version JSON payload.");
            return;
        }

        evaluator.evaluateJavascript(String.format("getResultFromNative('%s')", escapeForJavascriptString(jsonObject.toString())));
    }

    /**
     * Sends {"status":"ACCEPTED","objectHash": id} to the same result function used for the pod
     * version.
     */
    public void sendAcceptedMessageId(@NonNull final String messageId) {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", "ACCEPTED");
            jsonObject.put("objectHash", messageId);
        } catch (JSONException e) {
            reportSendDataError("Cannot create accepted message JSON payload.");
            return;
        }

        evaluator.evaluateJavascript(String.format("getResultFromNative('%s')", escapeForJavascriptString(jsonObject.toString())));
    }

    public void reportSendDataError(@NonNull final String errorMessage) {
        reportError(errorMessage, "getErrorFromNative('%s')");
    }
}
