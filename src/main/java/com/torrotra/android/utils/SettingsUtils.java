/*
 * Static accessors for app settings kept in several SharedPreferences files. A keystore-encrypted
 * trusted device token lives in the "trusted_token" file, per-user pin codes in
 * "pincode_shared_prefs", the profanity flag in the default preferences and an app version string
 * in "symphonyAppPrefs". Each call fetches the preferences anew, and writes use apply(), so they
 * land in memory at once and reach disk asynchronously.
 */
package com.torrotra.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.torrotra.android.BaseApp;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.crypto.KeyStoreHelper;

import timber.log.Timber;

public class SettingsUtils {
    /**
     * Key inside the "trusted_token" file; the file name and this key are the same string.
     */
    private static final String PREF_TRUSTED_TOKEN_KEY = "trusted_token";
    private static final String PREF_PROFANITY_CONFIG_ENABLED = "PREF_PROFANITY_CONFIG_ENABLED";
    private static final String APP_MINI_VERSION = "app_mini_ver";

    /**
     * Null or empty tokens are ignored, leaving any stored token in place. The token is stored
     * only in encrypted Base64 form. If the keystore or cipher step throws, the method returns
     * without writing, so the previous value also remains.
     */
    public static void setTrustedDeviceToken(String trustedToken) {
        if (StringUtils.isNotEmpty(trustedToken)) {

            SharedPreferences.Editor mSharedPreferences =
                    BaseApp.getCoreComponentFactory()
                            .getSharedPreferences("trusted_token", Context.MODE_PRIVATE).edit();

            // encrypt trusted token before saving
            KeyStoreHelper keyStoreHelper;
            try {
                keyStoreHelper = new KeyStoreHelper();
                trustedToken = keyStoreHelper.encryptAsBase64(trustedToken);
            } catch (KeyStoreHelper.KeyStoreException e) {
                Timber.d(e);
                return;
            } catch (KeyStoreHelper.CipherException e) {
                Timber.d(e);
                return;
            }
            mSharedPreferences.putString(PREF_TRUSTED_TOKEN_KEY, trustedToken).apply();
        }
    }

    /**
     * Returns null when nothing is stored. When decryption throws or yields an empty result, the
     * value is returned as read from preferences, that is the Base64 ciphertext rather than the
     * plain token.
     */
    public static String getTrustedDeviceToken() {
        SharedPreferences mSharedPreferences =
                BaseApp.getCoreComponentFactory()
                        .getSharedPreferences("trusted_token", Context.MODE_PRIVATE);

        String trustedToken = mSharedPreferences.getString(PREF_TRUSTED_TOKEN_KEY, null);

        // decrypt trusted token after reading from shared preferences
        KeyStoreHelper keyStoreHelper;
        try {
            keyStoreHelper = new KeyStoreHelper();
            String decryptedTrustedToken = keyStoreHelper.decryptBase64AsString(trustedToken);
            if (StringUtils.isNotEmpty(decryptedTrustedToken)) {
                trustedToken = decryptedTrustedToken;
            }
        } catch (KeyStoreHelper.KeyStoreException e) {
            Timber.d(e);
        } catch (KeyStoreHelper.CipherException e) {
            Timber.d(e);
        }

        return trustedToken;
    }

    /**
     * Wipes the pin code file for every user and the trusted token file; the profanity flag and
     * the app version are kept.
     */
    public static void clearPreferences() {
        // clear pin code preferences
        SharedPreferences.Editor pinCodeSharedPrefs = BaseApp.getCoreComponentFactory()
                .getSharedPreferences("pincode_shared_prefs", Context.MODE_PRIVATE).edit();
        pinCodeSharedPrefs.clear();
        pinCodeSharedPrefs.apply();

        // clear trusted token preferences
        SharedPreferences.Editor trustedTokenSharedPrefs = BaseApp.getCoreComponentFactory()
                .getSharedPreferences("trusted_token", Context.MODE_PRIVATE).edit();
        trustedTokenSharedPrefs.clear();
        trustedTokenSharedPrefs.apply();

    }

    public static String getPinCode() {
        String currentUserId = DataServer.instance().getUserId();
        SharedPreferences prefs =
                BaseApp.getCoreComponentFactory()
                        .getSharedPreferences("pincode_shared_prefs", Context.MODE_PRIVATE);
        // The key is per user: user id "42" gives "user_pincode_42", and a null user id formats as
        // "user_pincode_null". Returns null if no pin is stored.
        return prefs.getString(String.format("user_pincode_%s", currentUserId), null);
    }

    public static boolean getProfanityConfig() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BaseApp.getContext());
        // The profanity setting counts as enabled until it has been set.
        return prefs.getBoolean(PREF_PROFANITY_CONFIG_ENABLED, true);
    }

    public static void setProfanityConfig(boolean value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BaseApp.getContext());
        Timber.i("Setting isProfanityEnabled to: " + value);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PREF_PROFANITY_CONFIG_ENABLED, value);
        editor.apply();
    }

    public static void setAppMiniVer(String version) {
        SharedPreferences.Editor prefsEditor =
                BaseApp.getCoreComponentFactory()
                        .getSharedPreferences("symphonyAppPrefs", Context.MODE_PRIVATE)
                        .edit();
        prefsEditor.putString(APP_MINI_VERSION, version);
        prefsEditor.apply();
    }

    public static String getAppMiniVer() {
        SharedPreferences prefs =
                BaseApp.getCoreComponentFactory()
                        .getSharedPreferences("symphonyAppPrefs", Context.MODE_PRIVATE);

        // Falls back to "1.0.0" when no version has been stored.
        return prefs.getString(APP_MINI_VERSION, "1.0.0");
    }
}
