/*
 * Passes policy updates, activation prompts, reauth checks and validation results to an
 * InterDeviceManager. It also holds at most one listener of each of two kinds, and each setter
 * registers its listener with the manager right after storing it. None of the methods lock the
 * instance.
 */
package com.solmetro.gd.icc2;

import com.solmetro.gd.icc.GeneralIccException;
import com.solmetro.gd.icc.IccCacheMarker;
import com.solmetro.gd.icc.IccExtraMarker;
import com.solmetro.gd.icc.IccService;
import com.solmetro.gt.interdevice_icc.InterDeviceManager;
import com.solmetro.gt.interdevice_icc.UserValidationCallback;
import com.solmetro.gt.ndkproxy.util.GTLog;

/**
 * Forwards inter-device calls to the InterDeviceManager obtained once at construction.
 */
public class InterDeviceClient implements IccService {

    private InterDeviceManager interDeviceManager;

    /**
     * Set through setContainerListener. The fields are public, and only the setters check them.
     */
    public IccExtraMarker deviceListener;
    public IccCacheMarker authListener;

    public InterDeviceClient() {
        interDeviceManager = InterDeviceManager.getOrCreateInstance();
    }

    public void sendUpdatePolicy(String nearbyDeviceUUID, String serializedPolicy) {
        GTLog.logWithTag(16, "xkj", "sendUpdatePolicy to specific device\n");
        interDeviceManager.sendPolicyUpdate(nearbyDeviceUUID, serializedPolicy);
    }

    public void setAuthListener(IccCacheMarker listener) throws GeneralIccException {
        // Only one non-null auth listener is accepted; a second call throws and leaves the first
        // in place.
        if (authListener != null) {
            throw new GeneralIccException();
        }
        authListener = listener;
        interDeviceManager.setMainContainer(listener);
    }

    public void setContainerListener(IccExtraMarker listener) throws GeneralIccException {
        // This guard is separate from the auth listener's, so each kind can be set once,
        // independently.
        if (deviceListener != null) {
            throw new GeneralIccException();
        }
        deviceListener = listener;
        interDeviceManager.setConnectionListener(listener);
    }

    public void promptUserStartSubContainerAuth(String appName, String promptMessage) {
        GTLog.logWithTag(16, "xkj", "promptUserStartSubContainerAuth appName ()=" + appName + "PromptMessage = " + promptMessage + "\n");
        interDeviceManager.sendPromptActivationMessage(appName, promptMessage);
    }

    public void onContainerAuthorized() {
        GTLog.logWithTag(16, "xkj", "onContainerAuthorized ()\n");
        interDeviceManager.promptReauthIfNeeded();
    }

    @Override
    public void onValidationResult(String nearbyDeviceUUID, UserValidationCallback.ValidationResult result) {
        interDeviceManager.handleValidationCodeResponse(nearbyDeviceUUID, result);
    }


}
