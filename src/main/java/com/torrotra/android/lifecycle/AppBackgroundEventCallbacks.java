package com.torrotra.android.lifecycle;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.torrotra.android.BaseApp;
import com.torrotra.android.core.api.coreObjects.UserSettings;
import com.torrotra.android.eventbus.AppFromBackgroundEvent;
import com.torrotra.android.pubnub.PubNubService;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts the return-from-background event and runs the logged-in callbacks;
 * stops the PubNub service when the application goes to the background.
 */
public class AppBackgroundEventCallbacks implements BackgroundAwareCallbackDelegator.BackgroundAwareCallbacks {
    /**
     * Runs on every background report, whether or not a user is logged in.
     */
    @Override
    public void onApplicationSentToBackground() {
        PubNubService.stopPubNubService(BaseApp.getContext());
    }

    @Override
    public void onApplicationResumedFromBackground(@NonNull Activity activity) {
        // Posted before the login check, so subscribers get it even when logged out.
        EventBus.getDefault().post(new AppFromBackgroundEvent());

        // The logged-in callbacks run only for a logged-in user.
        if (UserSettings.get().isUserLogin()) {
            BaseApp.runOnLoggedInCallbacks();
        }
    }
}
