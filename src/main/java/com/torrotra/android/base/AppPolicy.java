/*
 * Decides whether the app runs under enterprise management and answers feature-policy questions
 * from the managed restrictions Bundle. The constructor sets managed once, from either a
 * restrictions provider or a profile- or device-owner admin, and loads appRestrictions only in the
 * admin case; refreshAppPolicy reloads it later. Most getters in Basic and Advanced read these two
 * outer fields live. When managed is false or no Bundle is loaded, they fall back to fixed
 * defaults: true for copy, webView and the other allow-by-default flags, false for disable flags
 * and the debugging and analytics switches, and null or -1 for string and int settings.
 */
package com.torrotra.android.base;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.RestrictionsManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.torrotra.android.R;
import com.torrotra.android.framework.IAppPolicy;
import com.torrotra.android.utils.CollectionUtils;

import java.util.List;

import timber.log.Timber;

/**
 * Defines the policies for the app.
 */
public class AppPolicy implements IAppPolicy {

    /**
     * Final and computed once in the constructor; later refreshes change appRestrictions but never
     * this flag.
     */
    public final boolean managed;

    @NonNull
    public final Context context;

    /**
     * Null when the restrictions service is missing, when only a restrictions provider made the
     * app managed, or before any refresh; each getter checks for null before reading it.
     */
    @Nullable
    public Bundle appRestrictions;

    /**
     * Inner-class instances, so their answers follow the current appRestrictions after a refresh
     * without being recreated.
     */
    @NonNull
    public final Basic basicPolicy = new Basic();

    @NonNull
    public final Advanced advancedPolicy = new Advanced();

    public AppPolicy(@NonNull Context context) {
        this.context = context;
        appRestrictions = null;
        RestrictionsManager restrictionsManager =
                (RestrictionsManager) context.getSystemService(Context.RESTRICTIONS_SERVICE);

        boolean hasRestrictionsProvider = restrictionsManager != null && restrictionsManager.hasRestrictionsProvider();
        Timber.tag("AppPolicy").d("Has restrictions provider: %b", hasRestrictionsProvider);

        boolean isManagedByProfile = isManagedByProfile(context);
        Timber.tag("AppPolicy").d("Is managed by profile: %b", isManagedByProfile);

        // Restrictions are read here only in the admin case; with a provider alone, managed
        // becomes true while appRestrictions stays null, so getters return defaults until
        // refreshAppPolicy runs.
        if (isManagedByProfile) {
            restrictionsManager = (RestrictionsManager) context.getSystemService(Context.RESTRICTIONS_SERVICE);
            Bundle extraGroupRestrictionFactory = null;
            if (restrictionsManager != null) {
                extraGroupRestrictionFactory = restrictionsManager.getApplicationRestrictions();
            }
            appRestrictions = extraGroupRestrictionFactory;
        }

        managed = hasRestrictionsProvider || isManagedByProfile;
        Timber.tag("AppPolicy").d("Is managed: %b", managed);
    }

    @VisibleForTesting
    public static boolean isManagedByProfile(@NonNull Context context) {
        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        if (devicePolicyManager == null) {
            return false;
        }

        List<ComponentName> admins = devicePolicyManager.getActiveAdmins();
        if (CollectionUtils.isNotEmpty(admins)) {
            for (ComponentName admin : admins) {
                String packageName = admin.getPackageName();
                boolean isMdmInstalled = devicePolicyManager.isProfileOwnerApp(packageName) || devicePolicyManager
                        .isDeviceOwnerApp(packageName);

                if (isMdmInstalled) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public IAppPolicy.Basic basicAllows() {
        return basicPolicy;
    }

    @Override
    public IAppPolicy.Advanced advancedAllows() {
        return advancedPolicy;
    }

    @Override
    public String policyVersion() {
        return "1.0";
    }

    @Override
    public boolean refreshAppPolicy(@Nullable Bundle bundle) {
        RestrictionsManager restrictionsManager =
                (RestrictionsManager) context.getSystemService(Context.RESTRICTIONS_SERVICE);
        appRestrictions = restrictionsManager != null ? restrictionsManager.getApplicationRestrictions() : null;
        return true;
    }

    @Override
    @Nullable
    public String podDomain() {
        // Bundle.getString returns null for an absent key, so a managed Bundle without pod_domain
        // also yields null.
        return (managed && appRestrictions != null) ? appRestrictions.getString("pod_domain") : null;
    }

    @Override
    @Nullable
    public String ssoServerUrl() {
        return (managed && appRestrictions != null) ? appRestrictions.getString("sso_url") : null;
    }

    @Override
    public String nameOfRetrievePasswordButton() {
        return context.getString(R.string.str_act_login_reset_password);
    }

    /**
     * Implements basic policies that an enterprise can provide to customize the app.
     * Each policy can either allow or disallow an action.
     */
    public class Basic implements IAppPolicy.Basic {
        @Override
        public boolean sharing() {
            return false;
        }

        @Override
        public boolean copy() {
            // Example: an unmanaged app gives true, while a managed Bundle lacking enable_copy
            // gives false, because Bundle.getBoolean defaults to false for missing keys.
            return (!managed || appRestrictions == null) ? true : appRestrictions.getBoolean("enable_copy");
        }

        @Override
        public boolean allowOpenSecuredExternalApplication() {
            return false;
        }

        @Override
        public boolean disablePincode() {
            // Disable-style flag: true only when managed, a Bundle is loaded and disable_pin is
            // set true.
            return managed && appRestrictions != null && appRestrictions.getBoolean("disable_pin");
        }

        @Override
        public boolean enforcePincode() {
            return managed && appRestrictions != null && appRestrictions.getBoolean("enforce_pin");
        }

        @Override
        public boolean webView() {
            // Allow-style flag: true unless a loaded managed Bundle has enable_webview false or
            // missing.
            return !managed || appRestrictions == null || appRestrictions.getBoolean("enable_webview");
        }

        @Override
        public boolean photoPicker() {
            return !managed || appRestrictions == null || appRestrictions.getBoolean("enable_photopicker");
        }

        @Override
        public boolean addressBook() {
            return !managed || appRestrictions == null || appRestrictions.getBoolean("enable_addressbook");
        }

        @Override
        public boolean disableIntroduction() {
            return managed && appRestrictions != null && appRestrictions.getBoolean("disable_introduction");
        }

        @Override
        public boolean disableSSO() {
            return managed && appRestrictions != null && appRestrictions.getBoolean("disable_sso");
        }

        @Override
        public boolean disableFeedback() {
            // Inverted key: a managed Bundle with enable_feedback false or absent disables
            // feedback, while an unmanaged app keeps it.
            return managed && appRestrictions != null && !appRestrictions.getBoolean("enable_feedback");
        }

        @Override
        public boolean enforceOpenMediaAndPdf() {
            return managed && appRestrictions != null && appRestrictions.getBoolean("enforce_open_media_and_pdf");
        }

        @Override
        public boolean enableSendingEmojis() {
            return !managed || appRestrictions == null || appRestrictions.getBoolean("enable_sending_emojis");
        }

        @Override
        public boolean isUploadDirectlyFromCameraOnly() {
            // Returns true, limiting uploads to the camera, only when the managed Bundle sets
            // disable_access_to_photo_gallery.
            return managed && appRestrictions != null && appRestrictions.getBoolean("disable_access_to_photo_gallery");
        }

        @Override
        public boolean enableOpeningEmailAddress() {
            return !managed || appRestrictions == null || appRestrictions.getBoolean("enable_opening_email_address");
        }
    }

    /**
     * Implements advanced policies that an enterprise can provide to customize the app.
     * Each policy can either allow or disallow an action.
     */
    public class Advanced implements IAppPolicy.Advanced {

        @Override
        public boolean networkDebugging() {
            // Off by default: only a managed Bundle with enable_network_debugging true turns it
            // on.
            return managed && appRestrictions != null
                    ? appRestrictions.getBoolean("enable_network_debugging")
                    : false;
        }

        @Override
        public boolean analytics() {
            return managed && appRestrictions != null
                    ? appRestrictions.getBoolean("enable_analytics")
                    : false;
        }

        @Override
        public boolean crashReporting() {
            // On by default: only a loaded managed Bundle can turn crash reporting off, including
            // by omitting the key.
            return !managed || appRestrictions == null ? true : appRestrictions.getBoolean("enable_crash_reporting");
        }

        @Override
        public int refreshTokenPeriod() {
            // -1 means no managed value; a managed Bundle without refresh_token_period gives 0,
            // since Bundle.getInt defaults to 0.
            return managed && appRestrictions != null ? appRestrictions.getInt("refresh_token_period") : -1;
        }
    }
}
