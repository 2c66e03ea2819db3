package com.torrotra.android.login.model;

import androidx.annotation.Nullable;

/**
 * The pod's "authenticationType" from the check-auth response.
 */
public enum AuthenticationType {
    PASSWORD,
    SSO;

    /**
     * Case-insensitive; null for a missing or unknown value.
     */
    @Nullable
    public static AuthenticationType fromString(@Nullable String value) {
        if (value != null) {
            for (AuthenticationType type : values()) {
                if (type.name().equalsIgnoreCase(value)) {
                    return type;
                }
            }
        }
        return null;
    }
}
