/*
 * Runs fingerprint unlock during activation. handleActivity prepares the fingerprint view and its
 * dialog, obtains an auth policy from the device security monitor, registers this object for
 * callbacks and then calls checkAuthentication. Success callbacks pass through handleResult: a
 * verified result marks the fingerprint as recognized and submits matching biometry, and any other
 * result posts a failed unlock event to the activation-unlock controller and closes this UI.
 * handleActivity must run before checkAuthentication or ON_ACTIVATE, because authPolicy stays null
 * until then.
 */
package com.solmetro.gd.ndkproxy.ui.data;

import android.app.Activity;

import com.solmetro.gd.biometrics.AuthPolicy;
import com.solmetro.gd.biometrics.BaseAuthPolicy;
import com.solmetro.gd.containerstate.ndkproxy.GDActivitySupport;
import com.solmetro.gd.common.DeviceUtils;
import com.solmetro.gd.fingerprint2.DialogConfig;
import com.solmetro.gd.fingerprint2.FingerprintView;
import com.solmetro.gd.ndkproxy.auth.DeviceSecurityMonitor;
import com.solmetro.gd.ndkproxy.ui.CoreUI;
import com.solmetro.gd.ndkproxy.ui.UIControllerRegistry;
import com.solmetro.gd.ndkproxy.ui.UiScreen;
import com.solmetro.gd.nbav.AbstractActivityAction;
import com.solmetro.gd.bbdui.BBDUIController;
import com.solmetro.gd.uievents.EventBuilder;
import com.solmetro.gd.uievents.EventBus;
import com.solmetro.gd.uievents.UiEventType;
import com.solmetro.gd.uievents.MessageType;
import com.solmetro.gd.utils.GDLocalizer;

import java.security.GeneralSecurityException;

public class BiometricUnlockUI extends AbstractActivityAction implements AuthPolicy.Callback {
	private AuthPolicy authPolicy;

	private final UnlockRequestHandler unlockHandler;
	private final DeviceSecurityMonitor deviceSecurityMonitor;
	/**
	 * Selected by DeviceUtils at construction and kept for the object's lifetime; every prompt,
	 * dialog and authentication call goes through this one instance.
	 */
	private FingerprintView fingerprintView = DeviceUtils.selectFingerprintHandler();

	public BiometricUnlockUI(long handle, UnlockRequestHandler unlockHandler,	DeviceSecurityMonitor deviceSecurityMonitor) {
		super(UiScreen.UI_ACTIVATION_UNLOCK_BIOMETRIC, handle);
		this.unlockHandler = unlockHandler;
		this.deviceSecurityMonitor = deviceSecurityMonitor;
	}

	private void handleResult(boolean authenticationResult) {
		// Looked up under the password activation-unlock screen, not this biometric one, so the
		// failure event goes to that screen's controller.
		BBDUIController controller = UIControllerRegistry.getInstance().getController(UiScreen.UI_ACTIVATION_UNLOCK);

		if (authenticationResult) {
			fingerprintView.onFingerprintRecognized();
			unlockHandler.submitMatchingBiometry(getHandle());

		} else {
			String title = GDLocalizer.getLocalizedString("Unlock Failure");
			String message = GDLocalizer.getLocalizedString("The fingerprint failed to unlock the application. Unlock with password then disable and re-enable fingerprint unlock to reset this feature");

			EventBus.post(new EventBuilder(UiEventType.UI_UNLOCK_RESULT).setSuccess(false).setMessage(title).setTitle(message).getEvent(), controller);

			CoreUI.closeUI(getHandle());
		}
	}

	@Override
	public void onDestroy() {
		fingerprintView.stopAuthentication();
	}

	@Override
	public void onAuthenticated() {
		// This callback carries no data, so the outcome depends only on whether the monitor
		// reports authentication as active.
		handleResult(deviceSecurityMonitor.isAuthenticationActive());
	}

	@Override
	public void onPause() {
		fingerprintView.dismissPrompts();
		fingerprintView.dismissDialog();
	}

	/**
	 * Returns true only when authentication was restarted, and every false outcome also closes the
	 * UI. If device password settings changed, it closes and returns false. If the policy is not
	 * ALLOWED, prompts are dismissed and it closes. If the policy is ALLOWED but
	 * restartAuthentication returns false, it still closes.
	 */
	public boolean checkAuthentication() {
		// The authenticator is set again here because ON_ACTIVATE re-enters this method without
		// going through handleActivity.
		fingerprintView.setAuthenticator(authPolicy);

		boolean restartAuth = false;

		// A change to the device password settings ends biometric unlock before the policy state
		// is checked.
		if (deviceSecurityMonitor.hasDevicePasswordSettingsChanged()) {
			CoreUI.closeUI(getHandle());
			return restartAuth;
		}

		if(((BaseAuthPolicy) authPolicy).getState() == AuthPolicy.State.ALLOWED) {
			restartAuth = fingerprintView.restartAuthentication();
		} else {
			fingerprintView.dismissPrompts();
		}

		if(!restartAuth) {
			CoreUI.closeUI(getHandle());
		}

		return restartAuth;
	}

	@Override
	public boolean handleActivity(Activity activity) {
		DialogConfig dialogConfig = DeviceUtils.newTouchSensorInfo("Login", "Confirm fingerprint to continue", "USE PASSWORD");

		fingerprintView.setActivation((BBDUIController) this);
		fingerprintView.initialize(activity, dialogConfig);

		// The monitor receives true when the app is not in the foreground.
		authPolicy = deviceSecurityMonitor.getAuthPolicy(!GDActivitySupport.isInForeground());
		fingerprintView.setAuthenticator(authPolicy);
		fingerprintView.useAlternateHandler((AuthPolicy.Callback) this);

		return checkAuthentication();
	}

	@Override
	public void onMessage(MessageType id, Object data) {
		switch(id) {
			case ON_ACTIVATE:
				checkAuthentication();
				break;
			// Decline and rejection share one path, and scanning stops before the UI closes so no
			// authentication keeps running.
			case ON_DECLINE:
			case ON_REJECTED:
				fingerprintView.stopAuthentication();
				CoreUI.closeUI(getHandle());
				break;
			default:
				super.onMessage(id, data);
				break;
		}
	}

	@Override
	public void onAuthenticationSucceeded(byte[] bytes) {
		// Only bytes that match the device hash count as success; a mismatch takes the failure
		// branch of handleResult.
		handleResult(deviceSecurityMonitor.verifyDeviceHash(bytes));
	}

	/**
	 * Failures, help, cancellation, errors, security exceptions and start notices get no handling
	 * here; only the two success callbacks reach handleResult.
	 */
	@Override
	public void onAuthenticationFailed() {}
	@Override
	public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {}
	@Override
	public void onAuthenticationCancelled() {}
	@Override
	public void onSecurityException(GeneralSecurityException exception, boolean fatal) {}
	@Override
	public void onAuthenticationStarted() {}
	@Override
	public void onAuthenticationError(int helpMsgId, CharSequence helpString) {}
}
