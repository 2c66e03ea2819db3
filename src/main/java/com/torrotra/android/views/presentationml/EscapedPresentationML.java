package com.torrotra.android.views.presentationml;

import androidx.annotation.NonNull;

/**
 * PresentationML and its entity JSON, escaped for use inside a JavaScript string.
 */
public class EscapedPresentationML {
    @NonNull
    public final String presentationML;
    @NonNull
    public final String entityJSON;

    public EscapedPresentationML(@NonNull String presentationML, @NonNull String entityJSON) {
        this.presentationML = presentationML;
        this.entityJSON = entityJSON;
    }
}
