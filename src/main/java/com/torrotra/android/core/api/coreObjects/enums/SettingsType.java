package com.torrotra.android.core.api.coreObjects.enums;

import androidx.annotation.NonNull;

/**
 * The settings groups the server keeps for a user (api/v1/settings/me/app/{type}).
 */
public enum SettingsType {
    ACCOUNT("account"),
    MOBILE("mobile");

    @NonNull
    private final String serverKey;

    SettingsType(@NonNull String serverKey) {
        this.serverKey = serverKey;
    }

    @NonNull
    public String getServerKey() {
        return serverKey;
    }
}
