/*
 * Biometric reauthentication screen under UI_REAUTH_UNLOCK_BIOMETRIC that keeps a caller-supplied
 * title and message and turns them into the prompt configuration when asked for one.
 */
package com.solmetro.gd.ndkproxy.ui.data;

import com.solmetro.gd.common.DeviceUtils;
import com.solmetro.gd.fingerprint2.DialogConfig;
import com.solmetro.gd.ndkproxy.auth.DeviceSecurityMonitor;
import com.solmetro.gd.ndkproxy.ui.UiScreen;

public class ReauthUnlockBiometricScreen extends FingerprintUnlockUI
{
	private final String messageText, titleText;
	
	public ReauthUnlockBiometricScreen(long vpnGatewaysControllerRef, String titleText, String messageText, UnlockRequestHandler unlockHandler, DeviceSecurityMonitor securityMonitor )
	{
		super(UiScreen.UI_REAUTH_UNLOCK_BIOMETRIC, vpnGatewaysControllerRef, unlockHandler, securityMonitor);
        this.titleText = titleText;
        this.messageText = messageText;
	}

	@Override
	public DialogConfig createAuthPrompt()
	{
		// The cancel label is fixed as CANCEL, so only the title and message vary per screen.
		return DeviceUtils.newTouchSensorInfo( titleText, messageText, "CANCEL" );
	}
}
