/*
 * Parses HTML in legacy mode and maps null to an empty string, so null input gives empty styled
 * text.
 */
package com.torrotra.android.utils;

import android.text.Html;
import android.text.Spanned;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Parses HTML text into styled text.
 */
public final class HtmlUtils {

    private HtmlUtils() {
    }

    @NonNull
    public static Spanned fromHtml(@Nullable String html) {
        return Html.fromHtml(html != null ? html : "", Html.FROM_HTML_MODE_LEGACY);
    }
}
