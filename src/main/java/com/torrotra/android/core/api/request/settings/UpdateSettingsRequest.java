/*
 * Builds a settings update from a Settings object. The type's server key is sent as the "type"
 * parameter, followed by one parameter per setting key with its value, and the same server key
 * ends the request path.
 */
package com.torrotra.android.core.api.request.settings;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.coreObjects.Settings;
import com.torrotra.android.core.api.request.RequestType;

/**
 * Settings request sub class. To update setting value corresponding to specific
 * setting type.
 */
public class UpdateSettingsRequest extends SettingsRequest {

    public UpdateSettingsRequest(Settings settings) {
        super(RequestType.UPDATE_SETTINGS, settings.getType());
        // settings and its type are dereferenced here and in the super call, so neither may be
        // null.
        addParameter("type", settings.getType().getServerKey());

        for (String key : settings.getSettings()) {
            addParameter(key, settings.getSettingValue(key));
        }
    }

    @NonNull
    @Override
    public String getApiPath() {
        final StringBuilder path = new StringBuilder("api/v1/settings/me/app/");
        path.append(mSettingsType.getServerKey());
        return path.toString();
    }
}
