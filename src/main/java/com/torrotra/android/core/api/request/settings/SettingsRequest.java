/*
 * An abstract base for settings requests that records which settings group a request is about, so
 * that subclasses such as GetSettingsRequest can build their path and results from it.
 */
package com.torrotra.android.core.api.request.settings;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.coreObjects.enums.SettingsType;
import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.RequestType;

/**
 * A request about one group of the user's settings.
 */
public abstract class SettingsRequest extends DataRequest {

    /**
     * Set once in the constructor and never changed. It is public, so callers can read it too.
     */
    @NonNull
    public final SettingsType mSettingsType;

    public SettingsRequest(@NonNull RequestType requestType, @NonNull SettingsType settingsType) {
        super(requestType);
        mSettingsType = settingsType;
    }
}
