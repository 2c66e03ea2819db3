/*
 * Debug action that posts a notification with a fixed title and text through NotificationUtils,
 * then reports success.
 */
package com.torrotra.android.debug.action;

import android.content.Context;

import androidx.annotation.NonNull;

import com.torrotra.android.utils.NotificationUtils;

public class ShowInAppNotificationAction implements DebugAction {
    public static final String TAG = "com.torrotra.android.debug.action.ShowInAppNotificationAction";

    @Override
    public void run(@NonNull final Context context, @NonNull final Callback callback) {
        final String title = "Remote Push Message";
        final String text = "You got message";
        NotificationUtils.showGCMNotification(context, title, text, 11111);
        // Success is reported right after the post call, with no check of whether the notification
        // appeared.
        callback.done(true, "done");
    }

    @NonNull
    @Override
    public String getLabel() {
        return "SHOW NOTIFICATION";
    }
}
