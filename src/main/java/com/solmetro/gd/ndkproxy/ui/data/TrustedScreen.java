/*
 * Controller under UI_TRUSTED that always reports itself trusted, a method made final so
 * subclasses cannot change it, and reports itself unlocked, which subclasses may override.
 */
package com.solmetro.gd.ndkproxy.ui.data;

import com.solmetro.gd.bbdui.BBDUIController;
import com.solmetro.gd.ndkproxy.ui.UiScreen;

public class TrustedScreen extends BBDUIController
{
	public TrustedScreen(long vpnGatewaysControllerRef)
	{
		super(UiScreen.UI_TRUSTED, vpnGatewaysControllerRef);
	}

	@Override
	public final boolean isTrusted()
	{
		return true;
	}

	@Override
	public boolean isLocked()
	{
		return false;
	}
}
