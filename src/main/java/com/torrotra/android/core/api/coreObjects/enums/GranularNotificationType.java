/*
 * Lists the push notification settings for each kind of message, each with its server key and a
 * fallback value. All five entries default to true, so a user with nothing stored gets notified
 * for every kind.
 */
package com.torrotra.android.core.api.coreObjects.enums;

import androidx.annotation.NonNull;

/**
 * Push notification settings per kind of message, in the mobile group.
 */
public enum GranularNotificationType implements ISettingsType {
    IM("notifyOnIM", true),
    ROOM("notifyOnRoom", true),
    MENTION("notifyOnMention", true),
    POST("notifyOnPost", true),
    SIGNAL("notifyOnSignal", true);

    @NonNull
    private final String serverKey;
    private final boolean defaultValue;

    GranularNotificationType(@NonNull String serverKey, boolean defaultValue) {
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
        // Autoboxing the primitive default means this never returns null.
        return defaultValue;
    }
}
