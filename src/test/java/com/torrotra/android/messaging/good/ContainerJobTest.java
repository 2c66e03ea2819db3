/*
 * Checks that the container policy decides whether the settings screen offers feedback. The test
 * signs in and sees the feedback entry. It then reads the app's policy asset, takes the
 * EnableFeedback entry out of its text, and applies the result through GDAndroid. A settings
 * screen opened after that no longer shows the entry.
 */
package com.torrotra.android.messaging.good;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.torrotra.android.testing.AppDriver.follow;
import static org.robolectric.Shadows.shadowOf;


import androidx.preference.Preference;

import com.solmetro.gd.GDAndroid;
import com.torrotra.android.R;
import com.torrotra.android.main.MainActivity;
import com.torrotra.android.settings.SettingsActivity;
import com.torrotra.android.settings.SettingsFragment;
import com.torrotra.android.testing.AppDriver;
import com.torrotra.android.testing.AppTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** The container's policy, as its management server sends it (lock and wipe: ContainerStateJobTest). */
@RunWith(AppTestRunner.class)
public class ContainerJobTest {

    private AppDriver driver;

    @Before
    public void startServer() throws Exception {
        driver = AppDriver.start();
        // The app is put online before any test signs in through AppDriver.
        AppDriver.online();
    }

    @After
    public void stopServer() {
        driver.stop();
    }

    @Test
    public void aPolicyWithoutFeedbackTakesItOffTheSettingsScreen() throws Exception {
        MainActivity main = AppDriver.signIn("alice", "Alice-Pass-1");
        shadowOf(main).clickMenuItem(R.id.menu_settings);
        SettingsActivity settings = (SettingsActivity) follow(main);
        assertTrue(feedback(settings).isVisible());
        String policy;
        // The policy is the asset shipped with the app, read as UTF-8 text, so only the removed
        // entry differs from the live policy.
        try (InputStream in = main.getAssets().open(GDAndroid.POLICY_ASSET)) {
            policy = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The replace removes the quoted name together with its trailing comma, so the rest of the
        // list still parses. Without a following comma the entry would not match and would stay in
        // the policy.
        GDAndroid.getInstance().updatePolicy(GDAndroid.parsePolicy(policy.replace("\"EnableFeedback\",", "")));
        // A new settings screen is opened, so that visibility is read under the updated policy.
        shadowOf(main).clickMenuItem(R.id.menu_settings);
        assertFalse(feedback((SettingsActivity) follow(main)).isVisible());
    }

    private static Preference feedback(SettingsActivity settings) {
        // The fragment is looked up by its container id, and the feedback entry is found by its
        // key string.
        return ((SettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.settings_fragment))
                .findPreference(R.string.str_settings_pref_send_feedback);
    }
}
