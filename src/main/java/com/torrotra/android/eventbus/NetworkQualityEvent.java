/*
 * Event holding the new network quality, set once at construction and never null.
 */
package com.torrotra.android.eventbus;

import androidx.annotation.NonNull;

import com.torrotra.android.networkperformance.NetworkQuality;

/**
 * The measured network quality changed.
 */
public class NetworkQualityEvent {

    @NonNull
    public final NetworkQuality networkQuality;

    public NetworkQualityEvent(@NonNull NetworkQuality networkQuality) {
        this.networkQuality = networkQuality;
    }
}
