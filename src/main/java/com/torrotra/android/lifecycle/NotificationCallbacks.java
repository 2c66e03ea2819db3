/*
 * On every return to the foreground, asks the server to reset notification counts if a user is
 * logged in, then clears the device's notifications; going to the background does nothing.
 */
package com.torrotra.android.lifecycle;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.UserSettings;
import com.torrotra.android.utils.NotificationUtils;

/**
 * Manages notification clearing services
 */
public class NotificationCallbacks implements BackgroundAwareCallbackDelegator.BackgroundAwareCallbacks {

    @Override
    public void onApplicationSentToBackground() {
    }

    @Override
    public void onApplicationResumedFromBackground(@NonNull Activity activity) {
        if (UserSettings.get().isUserLogin()) {
            // The result and any error are both ignored, so a failed reset neither reaches the
            // user nor stops the local clear below.
            DataServer.instance().clearNotificationsCountsAsync().toObservable().subscribe(result -> { }, throwable -> { });
        }
        NotificationUtils.clearAllNotifications(activity);
    }
}
