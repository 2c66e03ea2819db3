/*
 * Request-header interceptor that sets accept-language to the app's current language on each
 * header map it is given and leaves the caller's map unchanged.
 */
package com.torrotra.android.network;

import androidx.annotation.NonNull;

import com.google.common.collect.ImmutableList;
import com.torrotra.android.network.http.Interceptor;
import com.torrotra.android.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AcceptLanguageInterceptor implements Interceptor {

    @Override
    public @NonNull
    Map<String, List<String>> modifyRequestHeaders(@NonNull final Map<String, List<String>> headers) {
        String currentLanguage = Utils.getCurrentLanguage();
        Map<String, List<String>> newHeaders = new HashMap<>(headers);
        // The HashMap key is case-sensitive, so this replaces only an entry spelled exactly
        // "accept-language"; an entry such as "Accept-Language" would stay alongside it.
        newHeaders.put("accept-language", ImmutableList.of(currentLanguage));
        return newHeaders;
    }

    @Override
    public boolean modifiesRequestHeaders() {
        return true;
    }
}
