/*
 * Enumerates the audio output routes a call can use, each holding the same text as its constant
 * name, so values convert to and from strings.
 */
package com.torrotra.android.rtc;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.core.api.coreObjects.IEnumStringBasedType;

public enum AudioDevice implements IEnumStringBasedType {

    UNDEFINED("UNDEFINED") ,
    BLUETOOTH("BLUETOOTH"),
    EARPIECE("EARPIECE"),
    HEADPHONES("HEADPHONES"),
    SPEAKER("SPEAKER");

    /**
     * Delegates to the shared helper and passes UNDEFINED as the fallback value.
     */
    public static @NonNull AudioDevice fromString(@Nullable String value) {
        return IEnumStringBasedType.fromString(AudioDevice.class, AudioDevice.values(), value, UNDEFINED);
    }

    private final @NonNull String value;

    AudioDevice(@NonNull String value) {
        this.value = value;
    }

    @Override
    public @NonNull String getValue() {
        return this.value;
    }

}
