/*
 * Checks the route the app takes at start-up, without a server: StartupActivity opens
 * SplashActivity, which opens LoginStartActivity or MainActivity depending on the logged-in flag
 * in UserSettings. next takes the intent a screen started, checks its target class, and builds the
 * next screen from that intent, so that each screen gets what the app sent it.
 */
package com.torrotra.android.messaging.good;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.torrotra.android.core.api.coreObjects.UserSettings;
import com.torrotra.android.login.loginstart.LoginStartActivity;
import com.torrotra.android.main.MainActivity;
import com.torrotra.android.splash.SplashActivity;
import com.torrotra.android.testing.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class StartPathTest {

    private static Intent next(Activity activity, Class<?> expected) {
        // The intent is taken from Robolectric's record of what the activity started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void aFreshInstallReachesTheLoginScreen() {
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, next(startup, SplashActivity.class)).setup().get();
        // The test passes if the login start screen is reached and set up without throwing.
        Robolectric.buildActivity(LoginStartActivity.class, next(splash, LoginStartActivity.class)).setup();
    }

    @Test
    public void aSignedInUserReachesTheMainScreen() {
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
        // The user signed in on an earlier run: the app's settings say so.
        UserSettings.get().edit().setIsUserLoggedIn(true).apply();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, next(startup, SplashActivity.class)).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next(splash, MainActivity.class)).setup().get();
        // A main screen that accepts the restored session stays open instead of finishing.
        assertFalse(main.isFinishing());
    }
}
