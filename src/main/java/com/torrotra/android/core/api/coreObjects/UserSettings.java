/*
 * Reads and writes per-user app state kept in one private SharedPreferences file, binding each
 * field to one stored key with a default value. Getters read straight through those bindings.
 * Writes are staged on an Editor, which holds one PreferenceEditor per binding and, in apply,
 * hands each the same SharedPreferences.Editor in a fixed order. Settings groups for the account
 * and mobile types are stored as Gson JSON strings under keys built from the type's server key.
 * They are decoded on read and re-encoded on write, and malformed JSON is removed with an empty
 * group returned.
 */
package com.torrotra.android.core.api.coreObjects;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import app.messages.cloning.DefaultMessageWidthSupplier;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.Primitives;
import com.torrotra.android.BaseApp;
import com.torrotra.android.analytics.SymphonyAnalytics;
import com.torrotra.android.core.api.coreObjects.enums.SettingsType;
import com.torrotra.android.quietmode.QuietModeSchedule;
import com.torrotra.android.utils.ClockUtils;
import com.torrotra.android.utils.preferences.PreferenceEditor;
import com.torrotra.android.utils.preferences.PreferenceNonNull;
import com.torrotra.android.utils.preferences.PreferenceNonNullBoolean;
import com.torrotra.android.utils.preferences.PreferenceNonNullInteger;
import com.torrotra.android.utils.preferences.PreferenceNonNullLong;
import com.torrotra.android.utils.preferences.PreferenceNonNullString;
import com.torrotra.android.utils.preferences.PreferenceNullable;
import com.torrotra.android.utils.preferences.PreferenceNullableString;
import com.torrotra.android.utils.preferences.Preferences;

import java.lang.reflect.Type;

/**
 * Each public field is one key binding, and Editor mirrors them one for one. Adding a stored value
 * needs a field here, a line in the constructor, an editor field, its line in the Editor
 * constructor and a call in Editor.apply.
 */
public class UserSettings extends Preferences<UserSettings.Editor> {

    @NonNull
    public final PreferenceNonNull<Boolean> userLoggedIn;
    @NonNull
    public final PreferenceNonNull<Boolean> quietModeEnabled;
    @NonNull
    public final PreferenceNonNull<Long> quietModeStart;
    @NonNull
    public final PreferenceNonNull<Long> quietModeEnd;
    @NonNull
    public final PreferenceNullable<String> quietModeExceptions;
    @NonNull
    public final PreferenceNonNull<Boolean> showPincodePrompt;
    @NonNull
    public final PreferenceNonNull<Boolean> cepPod;
    @NonNull
    public final PreferenceNonNull<String> endpointPrefix;
    @NonNull
    public final PreferenceNullable<String> dbKey;
    @NonNull
    public final PreferenceNonNull<Long> signalTimestamp;
    @NonNull
    public final PreferenceNonNull<Long> followingTimestamp;
    @NonNull
    public final PreferenceNonNull<Integer> deviceSoftKeyboardSize;
    @NonNull
    public final PreferenceNonNull<String> fcmToken;
    @NonNull
    public final PreferenceNullable<String> analyticsAnonymousId;
    @NonNull
    public final PreferenceNonNull<Long> newStreamFetchTimestamp;
    @NonNull
    public final PreferenceNullable<String> accountSettings;
    @NonNull
    public final PreferenceNullable<String> mobileSettings;

    @NonNull
    public static UserSettings get() {
        // Builds a new wrapper and its bindings on each call rather than keeping one; the file
        // name and key strings are what is already stored, so changing them loses existing values.
        return new UserSettings(BaseApp.getCoreComponentFactory().getSharedPreferences("com.torrotra.android.preference_file", Context.MODE_PRIVATE));
    }

    @VisibleForTesting
    public UserSettings(@NonNull SharedPreferences preferences) {
        super(preferences);

        // Several key strings differ from their field names (fcmToken is stored under gcmToken,
        // dbKey under db-password), so go by the key, not the name, when reading existing data.
        userLoggedIn = new PreferenceNonNullBoolean(preferences, "UserSettings.IS_USER_LOGGED_IN", false);
        quietModeEnabled = new PreferenceNonNullBoolean(preferences, "quiet_mode_enabled", false);
        // The -1 defaults mark an unset quiet-mode window; getQuietModeSchedule and the null
        // branch of setQuietModeSchedule rely on them.
        quietModeStart = new PreferenceNonNullLong(preferences, "quiet_mode_start", -1L);
        quietModeEnd = new PreferenceNonNullLong(preferences, "quiet_mode_end", -1L);
        quietModeExceptions = new PreferenceNullableString(preferences, "quiet_mode_exceptions", null);
        showPincodePrompt = new PreferenceNonNullBoolean(preferences, "show_pincode_prompt", false);
        cepPod = new PreferenceNonNullBoolean(preferences, "cep_pod", false);
        endpointPrefix = new PreferenceNonNullString(preferences, "endpointPrefix", "");
        dbKey = new PreferenceNullableString(preferences, "db-password", null);
        signalTimestamp = new PreferenceNonNullLong(preferences, "signalTimestamp", 0L);
        followingTimestamp = new PreferenceNonNullLong(preferences, "followingTimestamp", 0L);
        deviceSoftKeyboardSize = new PreferenceNonNullInteger(preferences, "deviceSoftKeyboardSize", DefaultMessageWidthSupplier.INSTANCE);
        fcmToken = new PreferenceNonNullString(preferences, "gcmToken", "");
        analyticsAnonymousId = new PreferenceNullableString(preferences, "analytics-anonymous-id", null);
        newStreamFetchTimestamp = new PreferenceNonNullLong(preferences, "PREF_NEW_STREAM_FETCH_TIMESTAMP", 0L);
        // Both settings keys are settings_ followed by the type's server key, so changing a server
        // key strands that type's stored JSON. Only ACCOUNT and MOBILE get a binding, which is why
        // getSettings and getSettingsEditor reject every other type.
        accountSettings = new PreferenceNullableString(preferences, "settings_" + SettingsType.ACCOUNT.getServerKey(), null);
        mobileSettings = new PreferenceNullableString(preferences, "settings_" + SettingsType.MOBILE.getServerKey(), null);
    }

    public boolean isUserLogin() {
        return userLoggedIn.get();
    }

    public boolean shouldShowPincodePrompt() {
        return showPincodePrompt.get();
    }

    public boolean isCEPUser() {
        return cepPod.get();
    }

    public boolean isGranularEnabled() {
        // True when quiet mode is off, or when it is on and both window bounds are set. For
        // example, enabled with start 0 and end -1 gives no schedule and so false, while disabled
        // gives true whatever the bounds hold.
        return !isQuietModeEnabled() || getQuietModeSchedule() != null;
    }

    public boolean isQuietModeEnabled() {
        return quietModeEnabled.get();
    }

    @NonNull
    public String getEndpointPrefix() {
        return endpointPrefix.get();
    }

    @Nullable
    public String getDBKey() {
        return dbKey.get();
    }

    public long getSignalLastReadTimestamp() {
        return signalTimestamp.get();
    }

    public long getFollowingLastReadTimestamp() {
        return followingTimestamp.get();
    }

    public int getDeviceSoftKeyboardSize() {
        return deviceSoftKeyboardSize.get();
    }

    @NonNull
    public String getFCMToken() {
        return fcmToken.get();
    }

    @Nullable
    public String getAnalyticsAnonymousId() {
        return analyticsAnonymousId.get();
    }

    @Nullable
    public String getQuietModeExceptions() {
        return quietModeExceptions.get();
    }

    @Nullable
    public QuietModeSchedule getQuietModeSchedule() {
        // Returns null unless both stored bounds are zero or more; 0 counts as set, so start 0
        // with end 0 yields a schedule while a -1 in either yields null.
        final long start = quietModeStart.get();
        final long end = quietModeEnd.get();

        if (start < 0 || end < 0) {
            return null;
        } else {
            return new QuietModeSchedule(start, end);
        }
    }

    @NonNull
    public Settings getSettings(@NonNull SettingsType type) {
        PreferenceNullable<String> pref;
        if (type == SettingsType.ACCOUNT) {
            pref = accountSettings;
        } else if (type == SettingsType.MOBILE) {
            pref = mobileSettings;
        } else {
            throw new IllegalArgumentException("No preference implemented for settings type: " + type.name());
        }

        String json = pref.get();
        if (json == null) {
            return new Settings(type);
        } else {
            try {
                Gson gson = new Gson();
                // The returned type is whatever mType the JSON holds, not necessarily the one
                // requested. Gson reads the value map as plain Objects, so under its default
                // handling numbers come back as Double even if they were put as Integer.
                // Primitives.wrap leaves Settings.class unchanged, so this is a plain checked
                // cast.
                return Primitives.wrap(Settings.class).cast(gson.fromJson(json, (Type) Settings.class));
            } catch (JsonSyntaxException e) {
                // Bad Setting data, just remove it
                edit().removeSettings(type).apply();
                return new Settings(type);
            }
        }
    }

    @Override
    @NonNull
    public Editor edit(@NonNull SharedPreferences preferences) {
        return new Editor(preferences, this);
    }

    /**
     * Collects staged changes for every binding; setters put values on the field editors and
     * return this for chaining, and apply later writes them into a SharedPreferences.Editor.
     */
    public static final class Editor extends Preferences.Editor<Editor> {

        @NonNull
        public final PreferenceEditor<Boolean> userLoggedInEditor;
        @NonNull
        public final PreferenceEditor<Boolean> quietModeEnabledEditor;
        @NonNull
        public final PreferenceEditor<Long> quietModeStartEditor;
        @NonNull
        public final PreferenceEditor<Long> quietModeEndEditor;
        @NonNull
        public final PreferenceEditor<String> quietModeExceptionsEditor;
        @NonNull
        public final PreferenceEditor<Boolean> showPincodePromptEditor;
        @NonNull
        public final PreferenceEditor<Boolean> cepPodEditor;
        @NonNull
        public final PreferenceEditor<String> endpointPrefixEditor;
        @NonNull
        public final PreferenceEditor<String> dbKeyEditor;
        @NonNull
        public final PreferenceEditor<Long> signalTimestampEditor;
        @NonNull
        public final PreferenceEditor<Long> followingTimestampEditor;
        @NonNull
        public final PreferenceEditor<Integer> deviceSoftKeyboardSizeEditor;
        @NonNull
        public final PreferenceEditor<String> fcmTokenEditor;
        @NonNull
        public final PreferenceEditor<String> analyticsAnonymousIdEditor;
        @NonNull
        public final PreferenceEditor<Long> newStreamFetchTimestampEditor;
        @NonNull
        public final PreferenceEditor<String> accountSettingsEditor;
        @NonNull
        public final PreferenceEditor<String> mobileSettingsEditor;

        /**
         * Private, so Editors are made only through UserSettings.edit; each field editor is taken
         * from the matching binding.
         */
        private Editor(@NonNull SharedPreferences preferences, @NonNull UserSettings userSettings) {
            super(preferences);

            userLoggedInEditor = userSettings.userLoggedIn.edit();
            quietModeEnabledEditor = userSettings.quietModeEnabled.edit();
            quietModeStartEditor = userSettings.quietModeStart.edit();
            quietModeEndEditor = userSettings.quietModeEnd.edit();
            quietModeExceptionsEditor = userSettings.quietModeExceptions.edit();
            showPincodePromptEditor = userSettings.showPincodePrompt.edit();
            cepPodEditor = userSettings.cepPod.edit();
            endpointPrefixEditor = userSettings.endpointPrefix.edit();
            dbKeyEditor = userSettings.dbKey.edit();
            signalTimestampEditor = userSettings.signalTimestamp.edit();
            followingTimestampEditor = userSettings.followingTimestamp.edit();
            deviceSoftKeyboardSizeEditor = userSettings.deviceSoftKeyboardSize.edit();
            fcmTokenEditor = userSettings.fcmToken.edit();
            analyticsAnonymousIdEditor = userSettings.analyticsAnonymousId.edit();
            newStreamFetchTimestampEditor = userSettings.newStreamFetchTimestamp.edit();
            accountSettingsEditor = userSettings.accountSettings.edit();
            mobileSettingsEditor = userSettings.mobileSettings.edit();
        }

        @Override
        @NonNull
        public final Editor returnThis() {
            return this;
        }

        @Override
        public void apply(@NonNull SharedPreferences.Editor editor) {
            userLoggedInEditor.apply(editor);
            quietModeEnabledEditor.apply(editor);
            quietModeStartEditor.apply(editor);
            quietModeEndEditor.apply(editor);
            quietModeExceptionsEditor.apply(editor);
            showPincodePromptEditor.apply(editor);
            cepPodEditor.apply(editor);
            endpointPrefixEditor.apply(editor);
            dbKeyEditor.apply(editor);
            signalTimestampEditor.apply(editor);
            followingTimestampEditor.apply(editor);
            deviceSoftKeyboardSizeEditor.apply(editor);
            fcmTokenEditor.apply(editor);
            analyticsAnonymousIdEditor.apply(editor);
            newStreamFetchTimestampEditor.apply(editor);
            accountSettingsEditor.apply(editor);
            mobileSettingsEditor.apply(editor);
        }

        @NonNull
        public final Editor setIsUserLoggedIn(boolean isUserLoggedIn) {
            userLoggedInEditor.put(isUserLoggedIn);
            return this;
        }

        @NonNull
        public final Editor setQuietModeEnabled(boolean quietModeEnable) {
            quietModeEnabledEditor.put(quietModeEnable);
            return this;
        }

        @NonNull
        public final Editor setQuietModeExceptions(@Nullable String exceptions) {
            if (exceptions != null) {
                quietModeExceptionsEditor.put(exceptions);
            } else {
                quietModeExceptionsEditor.remove();
            }
            return this;
        }

        @NonNull
        public final Editor setQuietModeSchedule(@Nullable QuietModeSchedule schedule) {
            if (schedule != null) {
                quietModeStartEditor.put(schedule.getStart());
                quietModeEndEditor.put(schedule.getEnd());
            } else {
                quietModeStartEditor.remove();
                quietModeEndEditor.remove();
            }

            return this;
        }

        @NonNull
        public final Editor setShowPincodePrompt(boolean showPincodePrompt) {
            showPincodePromptEditor.put(showPincodePrompt);
            return this;
        }

        @NonNull
        public final Editor setCEPPod() {
            cepPodEditor.put(true);
            return this;
        }

        @NonNull
        public final Editor setEndpointPrefix(@Nullable String endpointPrefix) {
            endpointPrefixEditor.put(endpointPrefix);
            return this;
        }

        @NonNull
        public final Editor setdbPwKey(@Nullable String dbKey) {
            dbKeyEditor.put(dbKey);
            return this;
        }

        @NonNull
        public final Editor updateSignalLastReadTimestamp() {
            signalTimestampEditor.put(ClockUtils.currentTimeMillis());
            return this;
        }

        @NonNull
        public final Editor updateFollowingLastReadTimestamp() {
            followingTimestampEditor.put(ClockUtils.currentTimeMillis());
            return this;
        }

        @NonNull
        public final Editor updateDeviceSoftKeyboardSize(int size) {
            deviceSoftKeyboardSizeEditor.put(size);
            return this;
        }

        @NonNull
        public final Editor setFCMToken(@Nullable String fcmToken) {
            fcmTokenEditor.put(fcmToken);
            return this;
        }

        @NonNull
        public final Editor setAnalyticsAnonymousId(@NonNull String analyticsId) {
            analyticsAnonymousIdEditor.put(analyticsId);
            return this;
        }

        @NonNull
        public final Editor clearAnalyticsAnonymousId() {
            analyticsAnonymousIdEditor.put(null);
            SymphonyAnalytics.reset(BaseApp.getContext());
            return this;
        }

        @NonNull
        public final Editor setNewStreamFetchTimestamp(long newStreamFetchTimestamp) {
            newStreamFetchTimestampEditor.put(newStreamFetchTimestamp);
            return this;
        }

        /**
         * Maps a type to its field editor as getSettings maps it to a binding; any type other than
         * ACCOUNT and MOBILE throws IllegalArgumentException with no message.
         */
        public final PreferenceEditor<String> getSettingsEditor(@NonNull SettingsType type) {
            if (type == SettingsType.ACCOUNT) {
                return accountSettingsEditor;
            } else if (type == SettingsType.MOBILE) {
                return mobileSettingsEditor;
            } else {
                throw new IllegalArgumentException();
            }
        }

        @NonNull
        public final Editor setSettings(@NonNull Settings settings) {
            getSettingsEditor(settings.getType()).put(new Gson().toJson(settings));
            return this;
        }

        @NonNull
        public final Editor removeSettings(@NonNull SettingsType type) {
            getSettingsEditor(type).remove();
            return this;
        }
    }
}
