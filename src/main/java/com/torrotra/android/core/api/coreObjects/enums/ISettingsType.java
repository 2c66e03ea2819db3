package com.torrotra.android.core.api.coreObjects.enums;

import androidx.annotation.NonNull;

/**
 * A user setting: the key the server stores it under and its value when none is stored.
 */
public interface ISettingsType {

    @NonNull
    String getServerKey();

    @NonNull
    Boolean getDefaultValue();
}
