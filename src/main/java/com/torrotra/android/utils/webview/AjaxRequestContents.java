package com.torrotra.android.utils.webview;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * An XHR a page sent, as the injected interceptor script reported it.
 */
public class AjaxRequestContents implements Serializable {

    @Nullable
    public final String url;
    @NonNull
    public final String method;
    @NonNull
    public final String body;

    public AjaxRequestContents(@Nullable String url, @NonNull String method, @NonNull String body) {
        this.url = url;
        this.method = method;
        this.body = body;
    }
}
