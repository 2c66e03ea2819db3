/*
 * Checks UserSettings as read back through UserSettings.get() after StartupActivity is set up.
 * Edits are made through edit() and saved with apply(), and a fresh get() shows what was stored.
 * The tests cover stored values and their defaults after removal, the database key from
 * UserSettingsUtils, the Settings kept per SettingsType including an unreadable stored entry, and
 * what logout clears depending on its argument.
 */
package com.torrotra.android.core.api.coreObjects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;

import com.torrotra.android.BaseApp;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.enums.SettingsType;
import com.torrotra.android.quietmode.QuietModeSchedule;
import com.torrotra.android.messaging.good.StartupActivity;
import com.torrotra.android.testing.AppTestRunner;
import com.torrotra.android.utils.UserSettingsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The user's settings as the app keeps them (the container's preferences behind UserSettings):
 * what a later start reads back, the database key, the per-type server settings, and what a
 * sign-out clears.
 */
@RunWith(AppTestRunner.class)
public class UserSettingsTest {

    @Before
    public void setUp() {
        Robolectric.buildActivity(StartupActivity.class).setup();
    }

    @Test
    public void aLaterStartReadsWhatWasStoredAndRemovedValuesFallBackToDefaults() {
        UserSettings.get().edit().setIsUserLoggedIn(true).setEndpointPrefix("corp")
                .setQuietModeExceptions("10002").setQuietModeEnabled(true)
                .setQuietModeSchedule(new QuietModeSchedule(60, 120)).apply();

        // A new get() reads the stored values back rather than reusing the edited object.
        UserSettings later = UserSettings.get();
        assertTrue(later.isUserLogin());
        assertEquals("corp", later.getEndpointPrefix());
        assertEquals("10002", later.getQuietModeExceptions());
        // isGranularEnabled is true while exceptions and a schedule are stored, and false once
        // both are removed below.
        assertTrue(later.isGranularEnabled());

        later.edit().setQuietModeExceptions(null).setQuietModeSchedule(null).setEndpointPrefix(null).apply();
        UserSettings cleared = UserSettings.get();
        assertNull(cleared.getQuietModeExceptions());
        assertNull(cleared.getQuietModeSchedule());
        assertFalse(cleared.isGranularEnabled());
        // A removed endpoint prefix reads as an empty string, and values left out of the edit,
        // such as the signed-in flag, stay as they were.
        assertEquals("", cleared.getEndpointPrefix());
        assertTrue(cleared.isUserLogin());
    }

    @Test
    public void theDatabaseKeyIsMadeOnceAndKept() {
        String key = UserSettingsUtils.getDBKey();
        // The key decodes from Base64 to 32 bytes, and later calls return the same string instead
        // of making a new one.
        assertEquals(32, Base64.decode(key, Base64.NO_WRAP).length);
        assertEquals(key, UserSettingsUtils.getDBKey());
        assertEquals(key, UserSettings.get().getDBKey());
    }

    @Test
    public void serverSettingsAreKeptPerTypeAndUnreadableOnesAreDropped() {
        Settings mobile = new Settings(SettingsType.MOBILE);
        mobile.setSettingValue("showPreview", true);
        UserSettings.get().edit().setSettings(mobile).apply();

        assertEquals(mobile, UserSettings.get().getSettings(SettingsType.MOBILE));
        // A type that was never saved reads as an empty Settings of that type, not as null.
        assertEquals(new Settings(SettingsType.ACCOUNT), UserSettings.get().getSettings(SettingsType.ACCOUNT));

        // Writes unparseable JSON straight into the preference file under the account settings
        // entry; reading then falls back to the default and leaves the held account settings null.
        BaseApp.getCoreComponentFactory().getSharedPreferences("com.torrotra.android.preference_file", Context.MODE_PRIVATE)
                .edit().putString("settings_account", "{not json").commit();
        assertEquals(new Settings(SettingsType.ACCOUNT), UserSettings.get().getSettings(SettingsType.ACCOUNT));
        assertNull(UserSettings.get().accountSettings.get());
    }

    @Test
    public void signingOutClearsTheSessionAndForgetsThePodOnlyWhenAsked() {
        DataServer dataServer = DataServer.instance();
        UserSettings.get().edit().setEndpointPrefix("corp").apply();
        dataServer.setSessionCookie("skey=abc");
        dataServer.setCsrfToken("csrf");

        // logout(false) clears the signed-in flag, the cookie and the CSRF token but keeps the
        // endpoint prefix; logout(true) below also clears the prefix to an empty string.
        UserSettingsUtils.logout(false);
        assertFalse(UserSettings.get().isUserLogin());
        assertEquals("corp", UserSettings.get().getEndpointPrefix());
        assertNull(dataServer.getSessionCookie());
        assertNull(dataServer.getCsrf());
        // The next sign-in in this process stores its session again.
        dataServer.setSessionCookie("skey=next");
        assertEquals("skey=next", dataServer.getSessionCookie());

        UserSettingsUtils.logout(true);
        assertEquals("", UserSettings.get().getEndpointPrefix());
    }
}
