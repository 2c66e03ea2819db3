/*
 * Event naming, through one of three TabType values, which badge needs refreshing; the value is
 * fixed at construction and never null.
 */
package com.torrotra.android.eventbus;

import androidx.annotation.NonNull;

/**
 * A tab's badge count must be refreshed.
 */
public class TabBadgeUpdateNeededEvent {

    public enum TabType {
        CHAT,
        NOTIFICATION,
        CLEAR_MENTION_COUNT
    }

    @NonNull
    public final TabType tabType;

    public TabBadgeUpdateNeededEvent(@NonNull TabType tabType) {
        this.tabType = tabType;
    }
}
