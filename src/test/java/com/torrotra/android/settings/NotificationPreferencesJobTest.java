/*
 * Turns the signal-notification preference off in the granular notification section, signs out and
 * in again, and checks that it comes back off while the chat preference stays on. It borrows
 * openSection, signInAgain and fragment from QuietModeJobTest. A change is pushed by calling
 * onPause on the section's activity. After the new sign-in the section is opened twice: the first
 * opening waits until the mobile settings differ from a fresh default Settings, and only the
 * second opening's preferences are checked.
 */
package com.torrotra.android.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.torrotra.android.settings.QuietModeJobTest.openSection;
import static com.torrotra.android.settings.QuietModeJobTest.signInAgain;
import static com.torrotra.android.testing.AppDriver.await;
import static com.torrotra.android.testing.AppDriver.follow;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.test.platform.app.InstrumentationRegistry;

import com.torrotra.android.R;
import com.torrotra.android.core.api.coreObjects.Settings;
import com.torrotra.android.core.api.coreObjects.UserSettings;
import com.torrotra.android.core.api.coreObjects.enums.SettingsType;
import com.torrotra.android.main.MainActivity;
import com.torrotra.android.testing.AppDriver;
import com.torrotra.android.testing.AppTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Notification preferences: changed in settings, kept by the pod, shown again after a new sign-in. */
@RunWith(AppTestRunner.class)
public class NotificationPreferencesJobTest {

    private AppDriver driver;

    @Before
    public void startServer() throws Exception {
        driver = AppDriver.start();
        // Puts the app online so settings changes can reach the pod.
        AppDriver.online();
    }

    @After
    public void stopServer() {
        driver.stop();
    }

    @Test
    public void aPreferenceTurnedOffStaysOffAfterSigningInAgain() throws Exception {
        MainActivity main = AppDriver.signIn("alice", "Alice-Pass-1");
        SettingsFragment section = openSection(main, R.string.str_settings_pref_granular_notification_section);
        // The chat preference is not touched; it is checked after the new sign-in to show that
        // only the changed value differs.
        CustomCheckBoxPreference signals = (CustomCheckBoxPreference) section.findPreference(R.string.str_settings_pref_notification_signal);
        CustomCheckBoxPreference chats = (CustomCheckBoxPreference) section.findPreference(R.string.str_settings_pref_notification_im);
        // Both enabled and checked are awaited, the starting state the click below changes.
        await(() -> signals.isEnabled() && signals.isChecked());
        assertTrue(signals.isEnabled());
        assertTrue(signals.isChecked());
        // One click must flip the checkbox off at once, before anything is sent.
        signals.performClick();
        assertFalse(signals.isChecked());
        // Leaving the screen sends the change.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(section.requireActivity());

        shadowOf(main).clickMenuItem(R.id.menu_settings);
        Activity settings = follow(main);
        // Signs out from the main settings list.
        QuietModeJobTest.fragment(settings).findPreference(R.string.str_settings_pref_sign_out).performClick();
        // follow(settings) is the start screen shown after sign-out; signInAgain returns the new
        // main screen.
        main = signInAgain(follow(settings));
        // The section loads the pod's values when it opens; the screen shows them from the next
        // opening on (its change manager copies the stored values when built).
        SettingsFragment first = openSection(main, R.string.str_settings_pref_granular_notification_section);
        // Waits until the mobile settings no longer equal a default Settings of type MOBILE, taken
        // as the sign that the pod's values have loaded.
        await(() -> !UserSettings.get().getSettings(SettingsType.MOBILE).equals(new Settings(SettingsType.MOBILE)));
        // Leaves the first opening so the next openSection builds a new screen from the loaded
        // values.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(first.requireActivity());
        section = openSection(main, R.string.str_settings_pref_granular_notification_section);
        CustomCheckBoxPreference signalsAgain = (CustomCheckBoxPreference) section.findPreference(R.string.str_settings_pref_notification_signal);
        CustomCheckBoxPreference chatsAgain = (CustomCheckBoxPreference) section.findPreference(R.string.str_settings_pref_notification_im);
        // Only enabled is awaited here; the checked state is then read once.
        await(() -> signalsAgain.isEnabled());
        // The signal preference must come back off from the pod, while chats keeps its default on.
        assertFalse(signalsAgain.isChecked());
        assertTrue(chatsAgain.isChecked());
    }
}
