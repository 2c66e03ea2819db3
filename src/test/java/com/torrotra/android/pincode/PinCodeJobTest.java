/*
 * Drives the app PIN flow end to end with Robolectric. A lifecycle callback registered in setup
 * records which screens are started and which are resumed. press taps keypad buttons looked up by
 * name, createPin and pinFromSettings walk the settings screens, and leaveAndReturn imitates going
 * home and coming back by calling lifecycle methods through Instrumentation. The tests then check
 * PinCodeManager's stored PIN and fail count after correct, wrong, mismatched, enforced, changed
 * and removed PINs. leaveAndReturn depends on the started and resumed sets, so the callback has to
 * be registered before any screen opens.
 */
package com.torrotra.android.pincode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.torrotra.android.testing.AppDriver.await;
import static com.torrotra.android.testing.AppDriver.follow;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.torrotra.android.R;
import com.torrotra.android.core.api.coreObjects.UserSettings;
import com.torrotra.android.login.loginstart.LoginStartActivity;
import com.torrotra.android.main.MainActivity;
import com.torrotra.android.settings.SettingsActivity;
import com.torrotra.android.settings.SettingsFragment;
import com.torrotra.android.testing.AppDriver;
import com.torrotra.android.testing.AppTestRunner;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The app PIN: created in settings, asked for when the app comes back from the background. */
@RunWith(AppTestRunner.class)
public class PinCodeJobTest {

    private AppDriver driver;
    /** The screens the device has started and not stopped, in order. */
    private final Set<Activity> started = new LinkedHashSet<>();
    /**
     * The screens between resume and pause, in insertion order; leaveAndReturn pauses only these,
     * so a screen already paused is not paused twice.
     */
    private final Set<Activity> resumed = new LinkedHashSet<>();

    @Before
    public void startServer() throws Exception {
        driver = AppDriver.start();
        ((Application) RuntimeEnvironment.getApplication()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { }
            // Screens are added on start and removed again on stop or destroy, so the set holds
            // only screens that are still visible.
            @Override public void onActivityStarted(Activity a) { started.add(a); }
            @Override public void onActivityResumed(Activity a) { resumed.add(a); }
            // Removed on pause, so a screen the device has already paused is left out when
            // leaveAndReturn pauses.
            @Override public void onActivityPaused(Activity a) { resumed.remove(a); }
            @Override public void onActivityStopped(Activity a) { started.remove(a); }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            // Removing on destroy as well as on stop keeps a screen that is gone out of the list
            // that leaveAndReturn stops.
            @Override public void onActivityDestroyed(Activity a) { started.remove(a); }
        });
    }

    @After
    public void stopServer() {
        driver.stop();
    }

    private static void press(Activity screen, String digits) {
        for (char digit : digits.toCharArray()) {
            // The button id is resolved by name at run time. For the digit '4', this looks up
            // "keypad_digit_4" in the app's package.
            int id = screen.getResources().getIdentifier("keypad_digit_" + digit, "id", screen.getPackageName());
            screen.findViewById(id).performClick();
        }
        // The main looper is idled once, after all digits, so the keypad's posted handling has run
        // before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Settings → create PIN, typed twice; returns the main screen. */
    private MainActivity createPin(String first, String second) throws Exception {
        MainActivity main = AppDriver.signIn("alice", "Alice-Pass-1");
        shadowOf(main).clickMenuItem(R.id.menu_settings);
        SettingsActivity settings = (SettingsActivity) follow(main);
        SettingsFragment fragment = (SettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.settings_fragment);
        // The password and security entry opens a new SettingsActivity, so the fragment is looked
        // up again on the new screen.
        fragment.findPreference(R.string.str_settings_pref_password_and_security).performClick();
        settings = (SettingsActivity) follow(settings);
        fragment = (SettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.settings_fragment);
        // The create entry is expected to be visible because no PIN exists yet.
        assertTrue(fragment.findPreference(R.string.str_settings_pref_create_pincode).isVisible());
        fragment.findPreference(R.string.str_settings_pref_create_pincode).performClick();
        Activity pin = follow(settings);
        assertEquals(PinCodeActivity.class, pin.getClass());
        // The first entry sets the PIN and the second confirms it; when they differ, no PIN is
        // saved, as aSecondEntryThatDoesNotMatchSavesNoPin checks.
        press(pin, first);
        press(pin, second);
        return main;
    }

    /** The person leaves the app (home) and comes back to the screen on top. */
    private Activity leaveAndReturn() throws Exception {
        Instrumentation device = InstrumentationRegistry.getInstrumentation();
        // The set is copied because the lifecycle calls below fire the callbacks, which change
        // started while it is being looped over; LinkedHashSet's iterator would throw
        // ConcurrentModificationException.
        List<Activity> open = new ArrayList<>(started);
        for (Activity activity : open) {
            if (resumed.contains(activity)) device.callActivityOnPause(activity);
        }
        // Simulated time moves forward one second between pausing and stopping, so any work posted
        // on pause runs first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (Activity activity : open) {
            device.callActivityOnStop(activity);
        }
        // The last started screen is on top. The loop walks back past finishing screens: with open
        // = [main, pin] and pin finishing, top becomes main.
        Activity top = open.get(open.size() - 1);
        for (int i = open.size() - 1; i >= 0 && open.get(i).isFinishing(); i--) {
            top = open.get(i - 1);
        }
        // The restart, start and resume order matches a screen coming back from the background;
        // the app's resume handling is expected to open the PIN screen, which the callers pick up
        // with follow.
        device.callActivityOnRestart(top);
        device.callActivityOnStart(top);
        device.callActivityOnResume(top);
        shadowOf(Looper.getMainLooper()).idle();
        return top;
    }

    @Test
    public void aPinSetInSettingsIsAskedForOnTheNextResumeAndAWrongOneIsRefused() throws Exception {
        createPin("123456", "123456");
        assertTrue(PinCodeManager.isPinCodeAvailable());
        Activity top = leaveAndReturn();
        Activity pin = follow(top);
        assertEquals(PinCodeActivity.class, pin.getClass());
        // A wrong PIN leaves the screen open and raises the fail count to 1.
        press(pin, "654321");
        assertFalse(pin.isFinishing());
        // A new PinCodeManager instance sees the count, so the fail count is stored rather than
        // held in one instance.
        assertEquals(1, new PinCodeManager().getFailCount());
        press(pin, "123456");
        assertTrue(pin.isFinishing());
        // The correct PIN finishes the screen and resets the fail count to 0.
        assertEquals(0, new PinCodeManager().getFailCount());
    }

    @Test
    public void aSecondEntryThatDoesNotMatchSavesNoPin() throws Exception {
        createPin("123456", "123457");
        assertFalse(PinCodeManager.isPinCodeAvailable());
    }

    @Test
    public void fiveWrongPinsSignTheUserOut() throws Exception {
        createPin("123456", "123456");
        Activity pin = follow(leaveAndReturn());
        // Five wrong six-digit entries in a row reach the limit that signs the user out.
        for (int attempt = 0; attempt < 5; attempt++) {
            press(pin, "000000");
        }
        // After sign-out, the PIN screen opens the login start screen and the user session is
        // cleared.
        assertEquals(LoginStartActivity.class, follow(pin).getClass());
        assertFalse(UserSettings.get().isUserLogin());
    }

    @Test
    public void aPodThatEnforcesAPinHasOneCreatedRightAfterSignIn() throws Exception {
        // The pod's entitlements switch on mobile policies and require a PIN, which makes the app
        // prompt right after sign-in.
        driver.server.state().configure("podEntitlements",
                Map.of("enableMobilePolicies", true, "enableMobilePIN", true, "enforceMobilePIN", true));
        MainActivity main = AppDriver.signIn("alice", "Alice-Pass-1");
        // The enforcement dialog is shown asynchronously after sign-in, so the test polls for its
        // fragment tag.
        await(() -> main.getSupportFragmentManager().findFragmentByTag("DIALOG_PINCODE_ENFORCED") != null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.pin_enforced_frame).getVisibility());
        AlertDialog prompt = (AlertDialog) ((DialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag("DIALOG_PINCODE_ENFORCED")).getDialog();
        // The positive button opens PinCodeActivity directly in create mode, so entering the same
        // PIN twice finishes it.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Activity pin = follow(main);
        assertEquals(PinCodeActivity.class, pin.getClass());
        press(pin, "123456");
        press(pin, "123456");
        assertTrue(pin.isFinishing());
        assertTrue(PinCodeManager.isPinCodeAvailable());
    }

    /** Main menu → settings → password and security → the PIN entry {@code key}; returns the PIN screen. */
    private static Activity pinFromSettings(MainActivity main, int key) throws Exception {
        shadowOf(main).clickMenuItem(R.id.menu_settings);
        SettingsActivity settings = (SettingsActivity) follow(main);
        SettingsFragment fragment = (SettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.settings_fragment);
        fragment.findPreference(R.string.str_settings_pref_password_and_security).performClick();
        settings = (SettingsActivity) follow(settings);
        fragment = (SettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.settings_fragment);
        // Which PIN entries are visible depends on whether a PIN exists, so this check also
        // confirms that state.
        assertTrue(fragment.findPreference(key).isVisible());
        fragment.findPreference(key).performClick();
        return follow(settings);
    }

    @Test
    public void aPinChangedAndThenRemovedInSettings() throws Exception {
        MainActivity main = createPin("123456", "123456");
        Activity pin = pinFromSettings(main, R.string.str_settings_pref_change_pincode);
        // In change mode, the current PIN comes first; 111111 is refused and the screen stays
        // open.
        press(pin, "111111");
        assertFalse(pin.isFinishing());
        // The current PIN 123456 is accepted, and the next two entries set and confirm the new
        // PIN.
        press(pin, "123456");
        press(pin, "654321");
        press(pin, "654321");
        assertTrue(pin.isFinishing());
        // After the change, only the new PIN validates in VALIDATING mode.
        assertTrue(new PinCodeManager().validatePinCode("654321", PinCodePresenter.Mode.VALIDATING));
        pin = pinFromSettings(main, R.string.str_settings_pref_remove_pincode);
        // Removal asks for the current PIN; once it is entered, the stored PIN is gone.
        press(pin, "654321");
        assertTrue(pin.isFinishing());
        assertFalse(PinCodeManager.isPinCodeAvailable());
    }
}
