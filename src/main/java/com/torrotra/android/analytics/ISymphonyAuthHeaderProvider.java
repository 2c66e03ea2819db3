package com.torrotra.android.analytics;

import androidx.annotation.Nullable;

import java.util.Map;

/**
 * Supplies the session headers analytics uploads authenticate with; null when signed out.
 */
public interface ISymphonyAuthHeaderProvider {

    @Nullable
    Map<String, String> getHeaders();
}
