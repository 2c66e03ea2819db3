package com.torrotra.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.torrotra.android.R;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.RemoteDataManager;
import com.torrotra.android.core.api.coreObjects.UserSettings;
import com.torrotra.android.login.logincompletion.LoginCompletionActivity;
import com.torrotra.android.login.loginstart.LoginStartActivity;
import com.torrotra.android.login.traditionallogin.TraditionalLoginActivity;
import com.torrotra.android.main.MainActivity;
import com.torrotra.android.messaging.good.StartupActivity;
import com.torrotra.android.settings.SettingsActivity;
import com.torrotra.android.settings.SettingsFragment;
import com.torrotra.android.testing.AppTestRunner;
import com.torrotra.android.views.layout.ErrorEditText;
import com.torrotra.android.views.layout.ErrorPanel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import stubs.server.PodServer;

/** Sign-in from the app's start against the stand-in pod, through the login screens. */
@RunWith(AppTestRunner.class)
public class SignInJobTest {

    private PodServer server;

    @Before
    public void startServer() throws Exception {
        server = PodServer.start(0, Paths.get("stubs/server/seed.json"));
        System.setProperty("gd.stub.route", "localhost:" + server.port());
        System.setProperty("gd.stub.trust", server.certificatePem().toString());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Waits (at most 10 s) for the app's background work, running the main looper meanwhile. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent started(Activity activity) {
        Intent next = shadowOf(activity).peekNextStartedActivity();
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    /** Starts the screen the app asks for next and returns it. */
    private static Activity follow(Activity from) throws Exception {
        await(() -> started(from) != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void type(Activity screen, int field, String text) {
        ((ErrorEditText) screen.findViewById(field)).setText(text);
    }

    /**
     * From the launcher to the user-name and password screen: the app policy names the pod, so the
     * start screen sets it up and opens that screen itself.
     */
    private static Activity passwordScreen() throws Exception {
        Activity screen = follow(follow(Robolectric.buildActivity(StartupActivity.class).setup().get()));
        assertEquals(LoginStartActivity.class, screen.getClass());
        screen = follow(screen);
        assertEquals(TraditionalLoginActivity.class, screen.getClass());
        return screen;
    }

    private static void signIn(Activity screen, String password) {
        type(screen, R.id.username, "alice");
        type(screen, R.id.password, password);
        screen.findViewById(R.id.next).performClick();
    }

    @Test
    public void theRightPasswordReachesTheMainScreenWithKeysAndSettings() throws Exception {
        Activity screen = passwordScreen();
        signIn(screen, "Alice-Pass-1");
        screen = follow(screen);
        assertEquals(LoginCompletionActivity.class, screen.getClass());
        screen = follow(screen);
        assertEquals(MainActivity.class, screen.getClass());
        assertTrue(UserSettings.get().isUserLogin());
        DataServer data = DataServer.instance();
        assertEquals("10001", data.getUserId());
        assertNotNull(data.getSettings().getFollowingChannel());
        assertNotNull(data.getPrivateKey());
        assertFalse(data.getAccountKeys(Collections.singletonList(1L)).isEmpty());
        assertNotNull(data.getEntityKey());
    }

    @Test
    public void aWrongPasswordShowsTheInvalidLoginError() throws Exception {
        Activity screen = passwordScreen();
        signIn(screen, "Alice-Pass-2");
        ErrorPanel error = screen.findViewById(R.id.error_panel);
        TextView message = error.findViewById(R.id.text);
        await(() -> message.getText().length() > 0);
        assertEquals(screen.getString(R.string.str_act_login_username_or_password_was_incorrect), message.getText().toString());
        assertNull(started(screen));
        assertFalse(screen.isFinishing());
        assertFalse(UserSettings.get().isUserLogin());
    }

    @Test
    public void signingOutFromSettingsReturnsToTheStartScreenAndClearsTheSession() throws Exception {
        Activity screen = passwordScreen();
        signIn(screen, "Alice-Pass-1");
        Activity main = follow(follow(screen));
        assertEquals(MainActivity.class, main.getClass());
        RemoteDataManager session = DataServer.instance().getRemoteDataManager();
        assertNotNull(session.podCookie);
        shadowOf(main).clickMenuItem(R.id.menu_settings);
        SettingsActivity settings = (SettingsActivity) follow(main);
        SettingsFragment fragment = (SettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.settings_fragment);
        fragment.findPreference(R.string.str_settings_pref_sign_out).performClick();
        assertEquals(LoginStartActivity.class, follow(settings).getClass());
        assertFalse(UserSettings.get().isUserLogin());
        await(() -> session.podCookie == null);
        assertNull(session.podCookie);
        assertNull(session.keyManagerCookie);
    }
}
