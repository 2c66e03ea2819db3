/*
 * Immutable AutoValue value type pairing optional Android client details with an optional client
 * type; either accessor may return null.
 */
package com.google.android.datatransport.cct.model;

import androidx.annotation.Nullable;

import com.google.android.datatransport.cct.internal.AndroidClientInfo;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class ClientInfo {
    @Nullable
    public abstract AndroidClientInfo androidClientInfo();

    @Nullable
    public abstract ClientType clientType();

    public enum ClientType {
        UNKNOWN,
        ANDROID_FIREBASE;

    }
}
