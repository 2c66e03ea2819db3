/*
 * Names the email notification settings of the account group, each pairing the key the server
 * stores it under with the value used when none is stored. Both entries default to true.
 */
package com.torrotra.android.core.api.coreObjects.enums;

import androidx.annotation.NonNull;

/**
 * Email notification settings of the account group.
 */
public enum AccountSettingsType implements ISettingsType {
    MENTION("emailNotificationOnMention", true),
    IM("emailNotificationOnIM", true);

    @NonNull
    private final String serverKey;
    private final boolean defaultValue;

    AccountSettingsType(@NonNull String serverKey, boolean defaultValue) {
        this.serverKey = serverKey;
        this.defaultValue = defaultValue;
    }

    @NonNull
    @Override
    public String getServerKey() {
        return serverKey;
    }

    @NonNull
    @Override
    public Boolean getDefaultValue() {
        // The primitive field is autoboxed here, so the returned Boolean is never null, as the
        // interface's @NonNull asks.
        return defaultValue;
    }
}
