/*
 * Covers settings entries for the account and the app: password change, the VIP list kept as
 * quiet-mode exceptions, and feedback handed to another installed app. changePassword opens the
 * password and security section, checks the change-password entry is visible, opens
 * ChangePasswordActivity and types both passwords, leaving the submit tap to the test. dialogText
 * reads the message of the latest dialog, or null when none was shown. Pod-side results are
 * checked through driver.as, which signs in directly and, as the first test relies on, throws
 * AssertionError when credentials are refused.
 */
package com.torrotra.android.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.torrotra.android.settings.QuietModeJobTest.openSection;
import static com.torrotra.android.testing.AppDriver.await;
import static com.torrotra.android.testing.AppDriver.follow;
import static com.torrotra.android.testing.AppDriver.type;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrotra.android.R;
import com.torrotra.android.main.MainActivity;
import com.torrotra.android.password.change.ChangePasswordActivity;
import com.torrotra.android.testing.AppDriver;
import com.torrotra.android.testing.AppTestRunner;
import com.torrotra.android.vip.viplist.VipListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** The settings screen's account and about entries against the stand-in pod. */
@RunWith(AppTestRunner.class)
public class SettingsJobsTest {

    private AppDriver driver;

    @Before
    public void startServer() throws Exception {
        driver = AppDriver.start();
        // Puts the app online so settings changes reach the pod.
        AppDriver.online();
    }

    @After
    public void stopServer() {
        driver.stop();
    }

    private static Activity changePassword(MainActivity main, String oldPassword, String newPassword) throws Exception {
        SettingsFragment section = openSection(main, R.string.str_settings_pref_password_and_security);
        assertTrue(section.findPreference(R.string.str_settings_pref_change_password).isVisible());
        section.findPreference(R.string.str_settings_pref_change_password).performClick();
        Activity screen = follow(section.requireActivity());
        assertEquals(ChangePasswordActivity.class, screen.getClass());
        // Types into the old and new password fields and returns the screen without submitting.
        type(screen, R.id.old_password_error_edit_text, oldPassword);
        type(screen, R.id.new_password_error_edit_text, newPassword);
        return screen;
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : String.valueOf(((TextView) dialog.findViewById(android.R.id.message)).getText());
    }

    @Test
    public void aChangedPasswordIsKeptByThePodAndTheOldOneFails() throws Exception {
        MainActivity main = AppDriver.signIn("alice", "Alice-Pass-1");
        Activity screen = changePassword(main, "Alice-Pass-1", "Alice-New-Pass-7");
        // A strong new password with the right old one enables the update button.
        assertTrue(screen.findViewById(R.id.update_password).isEnabled());
        screen.findViewById(R.id.update_password).performClick();
        String success = screen.getString(R.string.str_act_update_password_success);
        // Waits until the latest dialog shows the success message.
        await(() -> success.equals(dialogText()));
        assertEquals(success, dialogText());
        // Signs in directly with the new password; a refusal throws and fails the test here.
        driver.as("alice", "Alice-New-Pass-7");
        try {
            // If the old password still signs in, the IllegalStateException is not caught, since
            // the catch takes only AssertionError, and it fails the test.
            driver.as("alice", "Alice-Pass-1");
            throw new IllegalStateException("the old password still signs in");
        } catch (AssertionError refused) {
            // the pod refuses the old password
        }
    }

    @Test
    public void aWeakNewPasswordCannotBeSentAndAWrongOldOneIsRefused() throws Exception {
        MainActivity main = AppDriver.signIn("alice", "Alice-Pass-1");
        Activity screen = changePassword(main, "Alice-Pass-1", "short");
        // "short" must leave the update button disabled, so no request can be sent.
        assertFalse(screen.findViewById(R.id.update_password).isEnabled());
        // Both fields are retyped: a wrong old password with a strong new one lets the request go
        // out.
        type(screen, R.id.old_password_error_edit_text, "Alice-Wrong-9");
        type(screen, R.id.new_password_error_edit_text, "Alice-New-Pass-7");
        screen.findViewById(R.id.update_password).performClick();
        String invalid = screen.getString(R.string.str_act_update_password_invalid);
        // The pod's refusal must show the invalid-password message.
        await(() -> invalid.equals(dialogText()));
        assertEquals(invalid, dialogText());
        // The old password must still sign in, so a refused change leaves it as it was.
        driver.as("alice", "Alice-Pass-1");
    }

    @Test
    public void aPersonAddedToTheVipListIsKeptInThePodsQuietModeExceptions() throws Exception {
        MainActivity main = AppDriver.signIn("alice", "Alice-Pass-1");
        SettingsFragment section = openSection(main, R.string.str_settings_pref_granular_notification_section);
        // The VIP list entry stays hidden while quiet mode is off.
        assertFalse(section.findPreference(R.string.str_settings_pref_vip_list).isVisible());
        section.findPreference(R.string.str_settings_pref_quiet_mode).performClick();
        // Turning quiet mode on must reveal the VIP list entry.
        await(() -> section.findPreference(R.string.str_settings_pref_vip_list).isVisible());
        section.findPreference(R.string.str_settings_pref_vip_list).performClick();
        Activity vip = follow(section.requireActivity());
        assertEquals(VipListActivity.class, vip.getClass());
        vip.findViewById(R.id.add_people).performClick();
        Activity add = follow(vip);
        ((EditText) add.findViewById(R.id.contacts_completion)).setText("Bob");
        RecyclerView results = add.findViewById(R.id.contacts_list);
        await(() -> AppDriver.texts(AppDriver.laidOut(results)).contains("Bob Baker"));
        // Taps the first row of the results; with the query "Bob" the test expects that to be Bob
        // Baker.
        results.getChildAt(0).performClick();
        // Saving is possible only once someone is selected.
        await(() -> add.findViewById(R.id.save_button).isEnabled());
        add.findViewById(R.id.save_button).performClick();
        await(add::isFinishing);
        assertTrue(add.isFinishing());
        // String.valueOf of the stored exceptions must read exactly "10002", bob's id; a
        // one-element list would print "[10002]" and fail.
        assertEquals("10002", String.valueOf(driver.server.state().userByName("alice").doNotDisturb.get("exceptions")));
        // A newly launched VIP list must load Bob Baker again to show the list is kept.
        Activity again = AppDriver.launch(new Intent(vip, VipListActivity.class));
        RecyclerView list = again.findViewById(R.id.vip_list);
        await(() -> AppDriver.texts(AppDriver.laidOut(list)).contains("Bob Baker"));
        assertTrue(AppDriver.texts(list).contains("Bob Baker"));
    }

    @Test
    public void feedbackIsWrittenInTheSecuredMailApp() throws Exception {
        // Registers an installed app that answers the given action, so feedback has a secured mail
        // app to go to.
        AppDriver.installSecuredApp("com.example.securemail", "Secure Mail", "com.solmetro.gfeservice.send-email");
        MainActivity main = AppDriver.signIn("alice", "Alice-Pass-1");
        shadowOf(main).clickMenuItem(R.id.menu_settings);
        Activity settings = follow(main);
        QuietModeJobTest.fragment(settings).findPreference(R.string.str_settings_pref_send_feedback).performClick();
        // Takes the intent the app sent to that secured app.
        Intent request = AppDriver.sentToSecuredApp();
        assertEquals("com.example.securemail", request.getPackage());
        assertEquals("sendEmail", request.getStringExtra("method"));
        // The email fields travel as a serializable map under "params".
        Map<?, ?> email = (Map<?, ?>) request.getSerializableExtra("params");
        // "to" must print as a one-element list holding the feedback address.
        assertEquals("[feedback@company.example]", String.valueOf(email.get("to")));
        assertEquals(settings.getString(R.string.str_settings_feedback_email_subject_android_application_feedback), email.get("subject"));
        // The body must mention the device model.
        assertTrue(String.valueOf(email.get("body")).contains(Build.MODEL));
    }
}
