/*
 * Drives fingerprint unlock. handleActivity sets up the fingerprint view, gets the biometric
 * policy for the current foreground state and then calls authenticate. Results return through the
 * BiometricAuthenticator callbacks, either as a success checked against the monitor or as hash
 * data to verify. handleFingerprintResult then submits the match to the unlock handler, or reports
 * an error and closes the UI. A change to enrolled fingerprints or to device password settings
 * forces password reauthentication. handleActivity must run before authenticate or
 * needsPasswordReauth, because both cast biometryController, which stays null until then.
 */
package com.solmetro.gd.ndkproxy.ui.data;

import android.app.Activity;

import com.solmetro.gd.bbdui.BBDUIController;
import com.solmetro.gd.biometrics.BiometricAuthenticator;
import com.solmetro.gd.biometrics.DefaultBiometricAuthenticator;
import com.solmetro.gd.biometricui.BiometricUIBlock;
import com.solmetro.gd.common.DeviceUtils;
import com.solmetro.gd.containerstate.ndkproxy.GDActivitySupport;
import com.solmetro.gd.fingerprint2.DialogConfig;
import com.solmetro.gd.fingerprint2.FingerprintView;
import com.solmetro.gd.ndkproxy.auth.DeviceSecurityMonitor;
import com.solmetro.gd.ndkproxy.ui.CoreUI;
import com.solmetro.gd.ndkproxy.ui.UIControllerRegistry;
import com.solmetro.gd.ndkproxy.ui.UiScreen;
import com.solmetro.gd.uievents.EventBus;
import com.solmetro.gd.uievents.EventBuilder;
import com.solmetro.gd.uievents.UiEventType;
import com.solmetro.gd.uievents.MessageType;
import com.solmetro.gd.utils.GDLocalizer;

import java.security.GeneralSecurityException;

public class FingerprintUnlockUI extends BiometricUIBlock implements BiometricAuthenticator.Callback {
    private final DeviceSecurityMonitor authChecker;
    private FingerprintView fingerprintManager;
    private final UnlockRequestHandler unlockHandler;
    /**
     * Assigned only in handleActivity; the casts below require the returned policy to be a
     * DefaultBiometricAuthenticator.
     */
    private BiometricAuthenticator biometryController;
    
    public FingerprintUnlockUI(UiScreen uiType, long handle, UnlockRequestHandler requestHandler, DeviceSecurityMonitor authController) {
        super(uiType, handle);
        unlockHandler = requestHandler;
        authChecker = authController;
        // DeviceUtils picks the concrete fingerprint handler for this device once, at
        // construction.
        fingerprintManager = DeviceUtils.selectFingerprintHandler();
    }

    /**
     * True when fingerprints changed; otherwise, unless the status is NOT_ALLOWED, reports whether
     * password settings changed. Example: fingerprints unchanged and status NOT_ALLOWED gives
     * false even after a password settings change.
     */
    private boolean needsPasswordReauth() {
        boolean hasFingerprintsChanged = authChecker.hasDeviceFingerprintsChanged();
        
        if (hasFingerprintsChanged) {
            return true;
        }
        
        BiometricAuthenticator.Status biometryAuthStatus = ((DefaultBiometricAuthenticator) biometryController).getStatus();
        
        return BiometricAuthenticator.Status.NOT_ALLOWED != biometryAuthStatus ? authChecker.hasDevicePasswordSettingsChanged() : false;
    }

    /**
     * On success the view is told and the match is submitted for this handle. On failure, changed
     * password settings show the password-required error; otherwise an unlock-failure event goes
     * to the activation-unlock controller. Both failure paths close the UI.
     */
    private void handleFingerprintResult(boolean isSuccess) {
        if (isSuccess) {
            fingerprintManager.onFingerprintRecognized();
            unlockHandler.submitMatchingBiometry(getHandle());
        } else if (authChecker.hasDevicePasswordSettingsChanged()) {
            showPasswordRequiredError();
            CoreUI.closeUI(getHandle());
        } else {
            BBDUIController controller = UIControllerRegistry.getInstance().getController(UiScreen.UI_ACTIVATION_UNLOCK);
            EventBus.post(new EventBuilder(UiEventType.UI_UNLOCK_RESULT).setSuccess(false)
                    .setMessage(GDLocalizer.getLocalizedString("Unlock Failure"))
                    .setTitle(GDLocalizer.getLocalizedString("The fingerprint failed to unlock the application. "
                            + "Unlock with password then disable and re-enable fingerprint unlock to reset this feature"))
                    .getEvent(), controller);
            CoreUI.closeUI(getHandle());
        }
    }
    
    private void showPasswordRequiredError() {
        showErrorScreen("Fingerprint requires password due settings changes", UiEventType.UI_UPDATE_BIOMETRY_ERROR);
    }
    
    @Override
    public void onDestroy() {
        // onPause only dismisses prompts and the dialog; authentication itself is stopped here or
        // by the close message in onMessage.
        fingerprintManager.stopAuthentication();
    }
    
    @Override
    public void onAuthenticationSucceeded() {
        // A success callback counts as success only if the monitor still reports an active
        // authentication; otherwise it takes the failure path.
        boolean taskCompletionResult = authChecker.isAuthenticationActive();
        
        handleFingerprintResult(taskCompletionResult);
    }
    
    @Override
    public void onPause() {
        fingerprintManager.dismissPrompts();
        fingerprintManager.dismissDialog();
    }

    public DialogConfig createAuthPrompt() {
        // Title, prompt and negative-button text for the fingerprint dialog, applied in
        // handleActivity.
        return DeviceUtils.newTouchSensorInfo("Login", "Confirm fingerprint to continue", "USE PASSWORD");
    }

    /**
     * Returns true only when a fingerprint session was restarted, and every false return also
     * closes this UI.
     */
    public boolean authenticate() {
        BiometricAuthenticator.Status biometryAuthStatus = ((DefaultBiometricAuthenticator) biometryController).getStatus();
        boolean needRequirePassword = needsPasswordReauth();
        boolean authStarted = false;
        boolean confirm;

        // An expired status with no other reauth reason closes the UI, then posts the expiry error
        // to the unlock controller.
        if (!needRequirePassword && biometryAuthStatus == BiometricAuthenticator.Status.EXPIRED) {
            CoreUI.closeUI(getHandle());
            showErrorScreen("Fingerprint requires password after some period", UiEventType.UI_FINGERPRINT_EXPIRED);
            return false;
        }

        // Any reason for password reauth closes the UI and shows the password-required error,
        // whatever the status.
        if (needRequirePassword) {
            CoreUI.closeUI(getHandle());
            showPasswordRequiredError();
            return false;
        }
        
        confirm = biometryAuthStatus == BiometricAuthenticator.Status.ALLOWED
                || biometryAuthStatus == BiometricAuthenticator.Status.EXPIRED;
                
        if (confirm && biometryAuthStatus == BiometricAuthenticator.Status.EXPIRED) {
            confirm = true;
        } else {
            confirm = false;
        }
        
        // Only an ALLOWED status reaches restartAuthentication; any other status just dismisses
        // the prompts and reaches the close below.
        if (confirm || needRequirePassword || biometryAuthStatus != BiometricAuthenticator.Status.ALLOWED) {
            fingerprintManager.dismissPrompts();
        } else {            
            authStarted = fingerprintManager.restartAuthentication();
            
            if (!authStarted) {
                // If the session could not restart, stored fingerprint data is cleared and the
                // reauth check runs again, showing the password error if it now applies.
                authChecker.clearFingerprintData();

                if (needsPasswordReauth()) {
                    showPasswordRequiredError();
                }
            }
        }
        
        if (!authStarted) { 
            CoreUI.closeUI(getHandle());
        }
        
        return authStarted;
    }

    @Override
    public boolean handleActivity(Activity activity) {
        DialogConfig alertConfig = createAuthPrompt();
        fingerprintManager.setActivation((BBDUIController) this);
        fingerprintManager.initialize(activity, alertConfig);
        // Gets the policy for the background case when the app is not in the foreground; the
        // argument is true then.
        biometryController = authChecker.getAuthPolicy(!GDActivitySupport.isAppInForeground());
        fingerprintManager.setAuthenticator(biometryController);
        // Registers this block as the authenticator callback, so results reach
        // onAuthenticationSucceeded and onAuthenticationData below.
        fingerprintManager.useAlternateHandler((BiometricAuthenticator.Callback) this);

        return authenticate();
    }
   
    @Override
    public void onMessage(MessageType eventId, Object obj) {
        // The switch is keyed on ordinal. Reordering MessageType constants silently changes
        // which case runs.
        switch (eventId.ordinal()) {
        // Shows the not-allowed error first, then runs the stop-and-close steps of case 11 as
        // well.
        case 20:
            showErrorScreen("Biometry is not allowed for unlock", UiEventType.UI_UPDATE_BIOMETRY_NOT_ALLOWED);
            // falls through
        case 11:
        	fingerprintManager.stopAuthentication();
        	CoreUI.closeUI(getHandle());
        	break;
        case 15:
            // The result is ignored because authenticate already closes the UI itself whenever it
            // returns false.
            authenticate();
            break;
        default:
            super.onMessage(eventId, obj);
        }
    }

    private void showErrorScreen(String title, UiEventType eventId) {
        fingerprintManager.dismissPrompts();
        // Errors here go to the UI_UNLOCK controller with success true, while the failure event in
        // handleFingerprintResult goes to UI_ACTIVATION_UNLOCK with success false.
        BBDUIController controller = UIControllerRegistry.getInstance().getController(UiScreen.UI_UNLOCK);
        EventBus.post(new EventBuilder(eventId).setSuccess(true).setTitle(title).getEvent(), controller);
    }
    
    @Override
    public void onAuthenticationData(byte[] hashData) {
        // The monitor verifies the hash data, and the outcome goes through the same success and
        // failure handling as onAuthenticationSucceeded.
        boolean taskCompletionResult = authChecker.verifyDeviceHash(hashData);
        
        handleFingerprintResult(taskCompletionResult);
    }
    
    /**
     * This and the remaining callbacks take no action in this block.
     */
    @Override
    public void onAuthenticationCancelled() {
    }
    
    @Override
    public void onAuthenticationFailed() {
    }
    
    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
    }
    
    @Override
    public void onAuthenticationTimeout() {
    }
    
    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
    }
    
    @Override
    public void onKeyError(GeneralSecurityException exception, boolean exceptionRetriable) {
    }
    
}
