/*
 * Takes a ReachClient and profile results but ignores both, so every callback does nothing.
 */
package com.solmetro.gd.config2;

import com.solmetro.gd.profile.ProfileResultListener;

public class ReachProfileListener implements ProfileResultListener {

	public ReachProfileListener (ReachClient from) {
	}

	@Override
	public void onRequestCompleted(boolean success, int errorCode, String header) {
	}
}
