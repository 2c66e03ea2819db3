/*
 * Refreshes pod entitlements from the server each time the app returns to the foreground, but only
 * while a user is logged in; nothing happens when the app goes to the background.
 */
package com.torrotra.android.lifecycle;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.coreObjects.UserSettings;
import com.torrotra.android.utils.PodEntitlementUtils;

/**
 * Fetches pod entitlements when returning from background.
 */
public class PodEntitlementsCallbacks implements BackgroundAwareCallbackDelegator.BackgroundAwareCallbacks {
    @Override
    public void onApplicationSentToBackground() {
    }

    @Override
    public void onApplicationResumedFromBackground(@NonNull Activity activity) {
        if (UserSettings.get().isUserLogin()) {
            PodEntitlementUtils.refreshFromServer();
        }
    }
}
