/*
 * Checks that quiet mode and its schedule are saved to the pod and read back after signing in
 * again, and holds static helpers the other settings tests import. fragment takes the
 * SettingsFragment out of a settings activity, openSection opens settings from the main menu, taps
 * a preference and returns the next screen's fragment, and signInAgain goes from the start screen
 * through the credentials screen to a new main screen. collect flattens a dialog's view tree so
 * its TimePickers and tab buttons can be found without ids. The test switches quiet mode on,
 * cancels one schedule dialog, then sets 22:30 to 7:00 and expects the 12-hour summary after a new
 * sign-in.
 */
package com.torrotra.android.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.torrotra.android.testing.AppDriver.await;
import static com.torrotra.android.testing.AppDriver.follow;
import static com.torrotra.android.testing.AppDriver.type;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TimePicker;

import com.torrotra.android.R;
import com.torrotra.android.core.api.coreObjects.UserSettings;
import com.torrotra.android.main.MainActivity;
import com.torrotra.android.testing.AppDriver;
import com.torrotra.android.testing.AppTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Quiet mode: switched on and scheduled in settings, kept by the pod and read back from it. */
@RunWith(AppTestRunner.class)
public class QuietModeJobTest {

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

    static SettingsFragment fragment(Activity settings) {
        // Finds the fragment in the settings_fragment container; the cast throws if the activity
        // is not a SettingsActivity.
        return (SettingsFragment) ((SettingsActivity) settings).getSupportFragmentManager().findFragmentById(R.id.settings_fragment);
    }

    /** Main menu → settings → the section of {@code key}. */
    static SettingsFragment openSection(MainActivity main, int key) throws Exception {
        shadowOf(main).clickMenuItem(R.id.menu_settings);
        Activity settings = follow(main);
        fragment(settings).findPreference(key).performClick();
        // follow(settings) is the screen the tapped entry started, whose fragment sits in the same
        // container id.
        return fragment(follow(settings));
    }

    /** From the start screen after a sign-out, alice signs in again. */
    static MainActivity signInAgain(Activity start) throws Exception {
        // follow(start) gives the screen the start screen opened, where the credentials are typed.
        Activity screen = follow(start);
        type(screen, R.id.username, "alice");
        type(screen, R.id.password, "Alice-Pass-1");
        screen.findViewById(R.id.next).performClick();
        // Two hops after Next: the screen Next starts, then the main screen that one starts.
        return (MainActivity) follow(follow(screen));
    }

    /**
     * Adds the view and then, depth first, every descendant, so views come out in tree order.
     */
    private static void collect(View view, List<View> into) {
        into.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), into);
        }
    }

    @Test
    public void aScheduleSavedInSettingsIsReadBackFromThePod() throws Exception {
        MainActivity main = AppDriver.signIn("alice", "Alice-Pass-1");
        SettingsFragment section = openSection(main, R.string.str_settings_pref_granular_notification_section);
        CustomSwitchPreference quiet = (CustomSwitchPreference) section.findPreference(R.string.str_settings_pref_quiet_mode);
        CustomSwitchPreference scheduled = (CustomSwitchPreference) section.findPreference(R.string.str_settings_pref_quiet_mode_scheduled);
        assertTrue(quiet.isEnabled());
        // Quiet mode starts off for alice.
        assertFalse(quiet.isChecked());
        quiet.performClick();
        // The switch must turn the app's quiet-mode flag on before the schedule is touched.
        await(() -> UserSettings.get().isQuietModeEnabled());
        assertTrue(quiet.isChecked());
        // The schedule switch must be visible now that quiet mode is on.
        assertTrue(scheduled.isVisible());
        scheduled.performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        // Backing out of the time picker leaves quiet mode unscheduled.
        Dialog cancelled = ShadowDialog.getLatestDialog();
        ((AlertDialog) cancelled).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(() -> !scheduled.isChecked());
        assertFalse(scheduled.isChecked());
        // Cancelling must send no start time to the pod.
        assertNull(driver.server.state().userByName("alice").doNotDisturb.get("startTime"));
        scheduled.performClick();
        // The cancelled dialog may still be reported as the latest, so this waits for a different
        // dialog.
        await(() -> ShadowDialog.getLatestDialog() != cancelled);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        List<View> views = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), views);
        List<TimePicker> times = new ArrayList<>();
        List<Button> tabs = new ArrayList<>();
        // TimePickers are kept in tree order; visible buttons with text other than the dialog's
        // own positive and negative buttons are taken as the tabs that switch between start and
        // end time.
        for (View v : views) {
            if (v instanceof TimePicker) times.add((TimePicker) v);
            else if (v instanceof Button && v.getVisibility() == View.VISIBLE && ((Button) v).getText().length() > 0
                    && v != picker.getButton(DialogInterface.BUTTON_POSITIVE) && v != picker.getButton(DialogInterface.BUTTON_NEGATIVE)) tabs.add((Button) v);
        }
        // The first picker takes the start time, 22:30.
        times.get(0).setHour(22);
        times.get(0).setMinute(30);
        // The second tab shows the end-time picker, which takes 7:00.
        tabs.get(1).performClick();
        times.get(1).setHour(7);
        times.get(1).setMinute(0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Saving must give the app a schedule and put a start time in the pod's do-not-disturb
        // record.
        await(() -> UserSettings.get().getQuietModeSchedule() != null);
        assertNotNull(driver.server.state().userByName("alice").doNotDisturb.get("startTime"));

        // The schedule kept is the one the pod answered with; signed out and in again, the
        // settings screen loads it from the pod.
        shadowOf(main).clickMenuItem(R.id.menu_settings);
        Activity settings = follow(main);
        // Signs out so the values below can only come from the pod.
        fragment(settings).findPreference(R.string.str_settings_pref_sign_out).performClick();
        main = signInAgain(follow(settings));
        section = openSection(main, R.string.str_settings_pref_granular_notification_section);
        CustomSwitchPreference scheduledAgain = (CustomSwitchPreference) section.findPreference(R.string.str_settings_pref_quiet_mode_scheduled);
        // The schedule switch turns on once the section has loaded the pod's values.
        await(() -> scheduledAgain.isChecked());
        assertTrue(((CustomSwitchPreference) section.findPreference(R.string.str_settings_pref_quiet_mode)).isChecked());
        // 22:30 and 7:00 must come back as "10:30 PM" and "7:00 AM" in the summary string.
        assertEquals(section.getString(R.string.str_quietmode_schedule_summary_on_from_to, "10:30 PM", "7:00 AM"),
                scheduledAgain.getSummaryOn().toString());
    }
}
