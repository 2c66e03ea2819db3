/*
 * Stores and checks the user's pin code and decides whether policy enables or enforces it. Static
 * policy checks read pod entitlements when mobile entitlements are enabled and otherwise fall back
 * to the basic app policy. The pin is kept encrypted with KeyStoreHelper in "pincode_shared_prefs"
 * under a per-user key, alongside a single failure counter, "pincode_fail_count". validatePinCode
 * decrypts the stored pin and compares it with the input. A match resets the counter, and in
 * VALIDATING mode a miss goes through incrementFailCount, which throws
 * PinCodeLimitFailureException when the limit is reached.
 */
package com.torrotra.android.pincode;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.pincode.IsPinCodeRequiredCallable;
import app.pincode.PinCodeRequirementMapper;
import app.pincode.ShouldShowPinCodePromptCallable;

import com.google.common.base.Strings;

import com.torrotra.android.BaseApp;
import com.torrotra.android.base.NonObservingBaseManager;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.PodEntitlements;
import com.torrotra.android.core.api.coreObjects.UserSettings;
import com.torrotra.android.crypto.KeyStoreHelper;
import com.torrotra.android.utils.PodEntitlementUtils;
import com.torrotra.android.utils.SettingsUtils;

import rx.Observable;

import timber.log.Timber;

import org.apache.commons.lang.StringUtils;

public class PinCodeManager extends NonObservingBaseManager<Void> {
    public PinCodeManager() {
        super(Void.class);
    }


    public static String getPinCodeKey() {
        // One key per user id; for example, user id 123 gives "user_pincode_123", so pins of
        // different users do not collide in the shared file.
        return String.format("user_pincode_%s", DataServer.instance().getUserId());
    }

    public static boolean isPinCodeAvailable() {
        UserSettings userSettings = UserSettings.get();
        // When no user is logged in, no pin counts as available, whatever is stored.
        if (!userSettings.isUserLogin()) {
            return false;
        }
        return !Strings.isNullOrEmpty(SettingsUtils.getPinCode());
    }

    public static boolean isPinCodeEnabledByPolicy() {
        // Enforcement wins outright. Otherwise the entitlements decide when mobile entitlements
        // are enabled, and the basic app policy decides when they are not.
        if (isPinCodeEnforced()) {
            return true;
        }

        PodEntitlements entitlements = PodEntitlements.get();
        if (entitlements.getEnabledMobileEntitlements()) {
            return !entitlements.getDisabledMobilePin();
        }

        return !BaseApp.getCoreComponentFactory().getAppPolicy().basicAllows().disablePincode();
    }

    public static boolean isPinCodeEnforced() {
        PodEntitlements entitlements = PodEntitlements.get();
        // Uses the same source order as isPinCodeEnabledByPolicy: entitlements first when mobile
        // entitlements are enabled, otherwise app policy.
        if (entitlements.getEnabledMobileEntitlements()) {
            return entitlements.getEnabledMobilePinEnforced();
        }

        return BaseApp.getCoreComponentFactory().getAppPolicy().basicAllows().enforcePincode();
    }

    @NonNull
    public static Observable<Boolean> refreshEntitlementsAndShouldShowPinCodeEnforcedPromptAsync() {
        // concat first emits the callable's answer from the current state. Only after that
        // completes does it subscribe to the entitlement refresh and emit the mapped answer(s), so
        // subscribers can receive an immediate value followed by a refreshed one.
        return Observable.concat(
                Observable.fromCallable(IsPinCodeRequiredCallable.INSTANCE),
                PodEntitlementUtils.createRefreshEntitlementsObservable()
                        .flatMap(PinCodeRequirementMapper.INSTANCE)
        );
    }

    public static void removePinCode() {
        UserSettings userSettings = UserSettings.get();
        // Nothing is removed when logged out. Only the current user's pin key is deleted; the
        // failure counter is left as it is.
        if (!userSettings.isUserLogin()) {
            return;
        }
        final SharedPreferences prefs = BaseApp.getCoreComponentFactory()
                .getSharedPreferences("pincode_shared_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.remove(getPinCodeKey());
        prefsEditor.apply();
    }

    @NonNull
    public static Observable<Boolean> shouldShowPinCodePromptAsync() {
        // The callable runs only when the Observable is subscribed to, not when this method is
        // called.
        return Observable.fromCallable(ShouldShowPinCodePromptCallable.INSTANCE);
    }

    public final void incrementFailCount() throws PinCodeLimitFailureException {
        SharedPreferences prefs = BaseApp.getCoreComponentFactory()
                .getSharedPreferences("pincode_shared_prefs", Context.MODE_PRIVATE);
        // get the number of validation errors
        int numErrors = prefs.getInt("pincode_fail_count", 0);
        numErrors++;
        SharedPreferences.Editor prefsEditor = prefs.edit();
        // With a limit of 5, a stored count of 4 becomes 5 here, so the counter is written back as
        // 0 and the exception is thrown. The fifth consecutive failure therefore throws, and the
        // next round starts from 0.
        if (numErrors >= getPinCodeFailLimit()) {
            // reset the counter
            prefsEditor.putInt("pincode_fail_count", 0);
            prefsEditor.apply();
            throw new PinCodeLimitFailureException("User reached limit of errors");
        } else {
            prefsEditor.putInt("pincode_fail_count", numErrors);
            prefsEditor.apply();
        }
    }

    public int getPinCodeFailLimit() {
        // Fixed limit; the method is public and not final, so a subclass can change it.
        return 5;
    }

    public int getFailCount() {
        final SharedPreferences prefs = BaseApp.getCoreComponentFactory()
                .getSharedPreferences("pincode_shared_prefs", Context.MODE_PRIVATE);
        return prefs.getInt("pincode_fail_count", 0);
    }

    public void savePinCode(@NonNull String pinCode) {
        UserSettings userSettings = UserSettings.get();
        // When logged out, saving does nothing and stores no pin.
        if (!userSettings.isUserLogin()) {
            return;
        }
        final SharedPreferences prefs = BaseApp.getCoreComponentFactory()
                .getSharedPreferences("pincode_shared_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        // If encryption throws, the error is logged and rethrown, and nothing is written.
        String encryptedPinCode = null;
        try {
            KeyStoreHelper keyHelper = new KeyStoreHelper();
            encryptedPinCode = keyHelper.encryptAsBase64(pinCode);
        } catch (Exception e) {
            Timber.e(e, "Error while encrypting PIN code");
            throw new IllegalStateException("Error while encrypting PIN code", e);
        }
        // The Base64 ciphertext replaces any earlier pin for this user. apply updates the
        // in-memory preferences at once and writes to disk asynchronously.
        prefsEditor.putString(getPinCodeKey(), encryptedPinCode);
        prefsEditor.apply();
    }

    public boolean validatePinCode(@Nullable String pinCode, PinCodePresenter.Mode mode) throws PinCodeLimitFailureException {
        // Null or empty input returns false without counting a failure; so do a logged-out user
        // and a missing stored pin.
        if (StringUtils.isEmpty(pinCode)) {
            return false;
        }
        UserSettings userSettings = UserSettings.get();
        if (!userSettings.isUserLogin()) {
            return false;
        }
        final SharedPreferences prefs = BaseApp.getCoreComponentFactory()
                .getSharedPreferences("pincode_shared_prefs", Context.MODE_PRIVATE);
        String encryptedPinCode = prefs.getString(getPinCodeKey(), null);
        if (StringUtils.isEmpty(encryptedPinCode)) {
            Timber.e("No stored pincode found");
            return false;
        }
        try {
            KeyStoreHelper keyHelper = new KeyStoreHelper();
            String decryptedPinCode = keyHelper.decryptBase64AsString(encryptedPinCode);
            boolean codesMatch = decryptedPinCode.equals(pinCode);
            // A miss is counted only in VALIDATING mode, while a match in any mode resets the
            // counter. For example, three misses followed by a match leave the count at 0.
            if (mode == PinCodePresenter.Mode.VALIDATING && !codesMatch) {
                incrementFailCount();
            } else if (codesMatch){
                SharedPreferences.Editor prefsEditor = prefs.edit();
                // reset the counter
                prefsEditor.putInt("pincode_fail_count", 0);
                prefsEditor.apply();
            }
            return codesMatch;
        } catch (PinCodeLimitFailureException e) {
            throw e;
        } catch (Exception e) {
            Timber.e(e, "Could not decrypt stored pincode");
        }
        // Something went wrong, e.g. an issue with the keystore
        return false;
    }
}
