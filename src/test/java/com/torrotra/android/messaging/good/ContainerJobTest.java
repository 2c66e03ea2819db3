package com.torrotra.android.messaging.good;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.torrotra.android.testing.AppDriver.await;
import static com.torrotra.android.testing.AppDriver.follow;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.preference.Preference;

import com.solmetro.gd.GDAndroid;
import com.torrotra.android.R;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.UserSettings;
import com.torrotra.android.main.MainActivity;
import com.torrotra.android.settings.SettingsActivity;
import com.torrotra.android.settings.SettingsFragment;
import com.torrotra.android.testing.AppDriver;
import com.torrotra.android.testing.AppTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** The container's lock, wipe and policy, as its management server sends them. */
@RunWith(AppTestRunner.class)
public class ContainerJobTest {

    private AppDriver driver;

    @Before
    public void startServer() throws Exception {
        driver = AppDriver.start();
        AppDriver.online();
    }

    @After
    public void stopServer() {
        driver.stop();
    }

    private static Application app() {
        return (Application) RuntimeEnvironment.getApplication();
    }

    @Test
    public void aLockedContainerIsUnlockedWhenTheNextScreenOpensAndKeepsTheSession() throws Exception {
        MainActivity main = AppDriver.signIn("alice", "Alice-Pass-1");
        GDAndroid.getInstance().lock();
        assertFalse(app().isAuthorized());
        shadowOf(main).clickMenuItem(R.id.menu_settings);
        assertEquals(SettingsActivity.class, follow(main).getClass());
        await(() -> app().isAuthorized());
        assertTrue(app().isAuthorized());
        assertTrue(UserSettings.get().isUserLogin());
    }

    @Test
    public void aWipedContainerSignsOutAndDropsTheData() throws Exception {
        AppDriver.signIn("alice", "Alice-Pass-1");
        assertEquals("10001", DataServer.instance().getUserId());
        GDAndroid.getInstance().wipe();
        assertFalse(app().isAuthorized());
        assertFalse(UserSettings.get().isUserLogin());
        await(() -> DataServer.instance().getUserId() == null);
        assertNull(DataServer.instance().getUserId());
    }

    @Test
    public void aPolicyWithoutFeedbackTakesItOffTheSettingsScreen() throws Exception {
        MainActivity main = AppDriver.signIn("alice", "Alice-Pass-1");
        shadowOf(main).clickMenuItem(R.id.menu_settings);
        SettingsActivity settings = (SettingsActivity) follow(main);
        assertTrue(feedback(settings).isVisible());
        String policy;
        try (InputStream in = main.getAssets().open(GDAndroid.POLICY_ASSET)) {
            policy = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        GDAndroid.getInstance().updatePolicy(GDAndroid.parsePolicy(policy.replace("\"EnableFeedback\",", "")));
        shadowOf(main).clickMenuItem(R.id.menu_settings);
        assertFalse(feedback((SettingsActivity) follow(main)).isVisible());
    }

    private static Preference feedback(SettingsActivity settings) {
        return ((SettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.settings_fragment))
                .findPreference(R.string.str_settings_pref_send_feedback);
    }
}
