package com.torrotra.android.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.ContactSettings;

/**
 * Supplies a value that may be absent, loaded at most once.
 */
public abstract class ContainerNullable<T> {

    private boolean loaded;
    @Nullable
    private T value;

    @Nullable
    public abstract T load();

    @Nullable
    public final T get() {
        if (!loaded) {
            value = load();
            loaded = true;
        }
        return value;
    }

    /**
     * The signed-in user's pod id, read once from the stored settings.
     */
    @NonNull
    public static ContainerNullable<Integer> createPodIdContainer() {
        return new ContainerNullable<Integer>() {
            @Nullable
            @Override
            public Integer load() {
                ContactSettings settings = DataServer.instance().getSettings();
                return settings != null ? settings.getPodId() : null;
            }
        };
    }
}
