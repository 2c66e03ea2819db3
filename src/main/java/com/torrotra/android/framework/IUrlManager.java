/*
 * Declares opening a web URL, and an app URL given with its scheme and a pod URL.
 */
package com.torrotra.android.framework;

import android.content.Context;

public interface IUrlManager {

    void openWebUrl(final Context context, String url);

    void openAppUrl(final Context context, String urlWithScheme, final String podUrl);
}
