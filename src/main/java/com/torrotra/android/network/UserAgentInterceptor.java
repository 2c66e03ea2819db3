/*
 * Replaces the User-Agent header with a string built from the package name, app version, a fixed
 * number, a framework version, the Android release, and the device manufacturer and model.
 */
package com.torrotra.android.network;

import android.os.Build;

import androidx.annotation.NonNull;

import com.google.common.collect.ImmutableList;
import com.torrotra.android.BaseApp;
import com.torrotra.android.network.http.Interceptor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserAgentInterceptor implements Interceptor {

    @Override
    public boolean modifiesRequestHeaders() {
        return true;
    }

    @Override
    public @NonNull
    Map<String, List<String>> modifyRequestHeaders(@NonNull Map<String, List<String>> headers) {
        // The result has the form package/appVersion-1962 [Framework Version: 2.58.0.1962]
        // (Android release; manufacturer/model). It is rebuilt on every call.
        String clientHeaderValue = BaseApp.getContext().getPackageName()
                + "/"
                + BaseApp.getCoreComponentFactory().getAppVersionName()
                + "-" + 1962
                + " [Framework Version: "
                + "2.58.0.1962"
                + "] ("
                + "Android "
                + Build.VERSION.RELEASE
                + "; "
                + Build.MANUFACTURER
                + "/"
                + Build.MODEL
                + ")";
        // Copies the map so the caller's headers stay unchanged; put replaces only a key spelled
        // exactly "User-Agent".
        Map<String, List<String>> newHeaders = new HashMap<>(headers);
        newHeaders.put("User-Agent", ImmutableList.of(clientHeaderValue));
        return newHeaders;
    }
}
