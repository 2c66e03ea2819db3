/*
 * Tests how the app reacts when the container locks or wipes. A lifecycle callback, registered
 * before each test, keeps the activities that are currently resumed. covered pauses all of them,
 * as the container's own screen would, before the lock or wipe is fired. After a lock, the next
 * screen launched finishes at once and passes through StartupActivity before it opens again. After
 * a wipe, the session cookie is gone and a fresh start ends on the login start screen, signed out.
 */
package com.torrotra.android.messaging.good;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.torrotra.android.testing.AppDriver.follow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.test.platform.app.InstrumentationRegistry;

import com.solmetro.gd.GDAndroid;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.UserSettings;
import com.torrotra.android.login.loginstart.LoginStartActivity;
import com.torrotra.android.main.MainActivity;
import com.torrotra.android.settings.SettingsActivity;
import com.torrotra.android.testing.AppDriver;
import com.torrotra.android.testing.AppTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/** The container's lock and wipe, heard by the app's GoodStateListener. */
@RunWith(AppTestRunner.class)
public class ContainerStateJobTest {

    private AppDriver driver;
    /**
     * The set is kept in resume order. Activities are added on resume and removed on pause or
     * destroy, so it holds only the screens in front.
     */
    private final Set<Activity> resumed = new LinkedHashSet<>();

    @Before
    public void startServer() throws Exception {
        driver = AppDriver.start();
        app().registerActivityLifecycleCallbacks(new android.app.Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { resumed.add(a); }
            @Override public void onActivityPaused(Activity a) { resumed.remove(a); }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) { resumed.remove(a); }
        });
    }

    @After
    public void stopServer() {
        driver.stop();
    }

    private static Application app() {
        // This is the app's own Application class, not android.app.Application. The cast gives
        // access to isAuthorized.
        return (Application) RuntimeEnvironment.getApplication();
    }

    /** The container's own lock or wipe screen covers the app's screens. */
    private void covered() {
        // The loop walks over a copy, because each pause fires onActivityPaused, which removes
        // that screen from resumed while it is being iterated.
        for (Activity screen : new ArrayList<>(resumed)) {
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        }
    }

    @Test
    public void aLockedContainerSendsTheNextScreenThroughAuthorizationAgain() throws Exception {
        MainActivity main = AppDriver.signIn("alice", "Alice-Pass-1");
        covered();
        // The lock comes after the covering pause, matching the order in which a device would
        // pause the app before the container locks it.
        GDAndroid.getInstance().lock();
        assertFalse(app().isAuthorized());
        // The locked app does not show settings. The screen finishes at once and hands over to
        // StartupActivity.
        Activity settings = AppDriver.launch(new Intent(main, SettingsActivity.class));
        assertTrue(settings.isFinishing());
        Activity startup = follow(settings);
        assertEquals(StartupActivity.class, startup.getClass());
        // Once authorization has passed again, StartupActivity reopens the screen that was asked
        // for, and the app is authorized.
        assertEquals(SettingsActivity.class, follow(startup).getClass());
        assertTrue(app().isAuthorized());
    }

    @Test
    public void aWipedContainerSignsTheUserOutAndDropsTheirData() throws Exception {
        AppDriver.signIn("alice", "Alice-Pass-1");
        covered();
        GDAndroid.getInstance().wipe();
        // The wipe clears the session some time after it is fired, so the test polls before
        // asserting.
        AppDriver.await(() -> DataServer.instance().getSessionCookie() == null);
        assertNull(DataServer.instance().getSessionCookie());
        // This is a fresh start from StartupActivity. The two follows reach the start screen
        // through the splash screen.
        Activity screen = follow(follow(Robolectric.buildActivity(StartupActivity.class).setup().get()));
        assertEquals(LoginStartActivity.class, screen.getClass());
        assertFalse(UserSettings.get().isUserLogin());
    }
}
