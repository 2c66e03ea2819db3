package com.torrotra.android.utils.webview;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.network.http.Request;

import java.util.HashMap;

/**
 * Remembers the POST requests pages made (reported by the interceptor script) so that an
 * intercepted request can be replayed with its body, which WebResourceRequest does not carry.
 */
public class WebViewInterceptingClient {

    public static final String STATE_AJAX = "WebViewInterceptingClient.ajax";
    public static final String STATE_FORMS = "WebViewInterceptingClient.forms";

    @NonNull
    private HashMap<String, AjaxRequestContents> ajaxRequests = new HashMap<>();
    @NonNull
    private HashMap<String, FormRequestContents> formRequests = new HashMap<>();

    public synchronized void putAjaxRequestContents(@NonNull AjaxRequestContents contents) {
        if (contents.url != null) {
            ajaxRequests.put(contents.url, contents);
        }
    }

    public synchronized void putFormRequestContents(@NonNull FormRequestContents contents) {
        formRequests.put(contents.url, contents);
    }

    public synchronized boolean isAjaxCall(@Nullable String url) {
        return url != null && ajaxRequests.containsKey(url);
    }

    /**
     * The body last posted to the url: the XHR's body as is, or the form's parameters; an empty
     * body of the given content type when nothing was recorded.
     */
    @NonNull
    public synchronized Request.Body getPostBody(@NonNull String url, @NonNull String contentType) {
        AjaxRequestContents ajax = ajaxRequests.get(url);
        if (ajax != null) {
            return new Request.RawBody(ajax.body, contentType);
        }
        FormRequestContents form = formRequests.get(url);
        String body = form != null && form.parameters != null ? form.parameters : "";
        return new Request.RawBody(body, contentType.isEmpty() ? "application/x-www-form-urlencoded" : contentType);
    }

    public synchronized void saveInstanceState(@NonNull Bundle outState) {
        outState.putSerializable(STATE_AJAX, ajaxRequests);
        outState.putSerializable(STATE_FORMS, formRequests);
    }

    @SuppressWarnings("unchecked")
    public synchronized void restoreInstanceState(@NonNull Bundle savedState) {
        Object ajax = savedState.getSerializable(STATE_AJAX);
        Object forms = savedState.getSerializable(STATE_FORMS);
        if (ajax instanceof HashMap) {
            ajaxRequests = (HashMap<String, AjaxRequestContents>) ajax;
        }
        if (forms instanceof HashMap) {
            formRequests = (HashMap<String, FormRequestContents>) forms;
        }
    }
}
