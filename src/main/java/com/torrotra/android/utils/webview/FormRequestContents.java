package com.torrotra.android.utils.webview;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * A form a page submitted, as the injected interceptor script reported it; the parameters are
 * URL-encoded ("a=1&amp;b=2").
 */
public class FormRequestContents implements Serializable {

    @Nullable
    public final String method;
    @NonNull
    public final String url;
    @Nullable
    public final String parameters;

    public FormRequestContents(@Nullable String method, @NonNull String url, @Nullable String parameters) {
        this.method = method;
        this.url = url;
        this.parameters = parameters;
    }
}
