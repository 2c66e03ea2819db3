/*
 * Fetches the one settings group named by the inherited mSettingsType. It copies each entry of the
 * reply's "data" map into a new Settings object, saves that object to UserSettings, and puts it in
 * the response under "settings". The path ends with the type's server key, so each group has its
 * own endpoint.
 */
package com.torrotra.android.core.api.request.settings;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.coreObjects.Settings;
import com.torrotra.android.core.api.coreObjects.UserSettings;
import com.torrotra.android.core.api.coreObjects.enums.SettingsType;
import com.torrotra.android.core.api.request.RequestType;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Response;
import com.torrotra.android.utils.MapParser;

import java.util.Map;

/**
 * Loads one group of the user's settings (GET api/v1/settings/me/app/{type}): "data" maps each
 * setting to its value; they are kept in the user settings.
 */
public class GetSettingsRequest extends SettingsRequest {

    public GetSettingsRequest(@NonNull SettingsType settingsType) {
        super(RequestType.GET_SETTINGS, settingsType);
    }

    @NonNull
    @Override
    public String getApiPath() {
        // For example, if getServerKey returned "x", the path would be api/v1/settings/me/app/x.
        return "api/v1/settings/me/app/" + mSettingsType.getServerKey();
    }

    @NonNull
    @Override
    public DataResponse processResponse(@NonNull Map<String, Object> returns, @NonNull Response response) {
        DataResponse dataResponse = super.processResponse(returns, response);
        Settings settings = new Settings(mSettingsType);
        // Each key and value is copied exactly as received, with no type check, so a value's type
        // is whatever the JSON parser produced.
        for (Map.Entry<String, Object> entry : new MapParser(returns).getMapParserValue("data").getOriginalMap().entrySet()) {
            settings.setSettingValue(entry.getKey(), entry.getValue());
        }
        // The settings are stored before the response is returned, so every successful reply
        // overwrites the saved group even if the caller ignores the response.
        UserSettings.get().edit().setSettings(settings).apply();
        dataResponse.put("settings", settings);
        return dataResponse;
    }
}
