package com.torrotra.android.rtc;

import androidx.annotation.Nullable;

/**
 * Texts of an incoming call, shared by the incoming call screen and its notification. The status
 * starts as given and is replaced by the screen for the kind of stream.
 */
public class RtcCallSessionData {
    @Nullable
    public final String title;
    @Nullable
    public String status;
    @Nullable
    public final String info;
    /**
     * True for a one-to-one call, which is accepted or declined rather than joined.
     */
    public boolean isIM;

    public RtcCallSessionData(@Nullable String title, @Nullable String status, @Nullable String info) {
        this.title = title;
        this.status = status;
        this.info = info;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    @Nullable
    public String getStatus() {
        return status;
    }

    @Nullable
    public String getInfo() {
        return info;
    }
}
