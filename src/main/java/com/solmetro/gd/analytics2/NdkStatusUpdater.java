package com.solmetro.gd.analytics2;

import com.garrobex.analytics.analyticsengine.BlackberryAnalyticsCommon;

/**
 * Allows API calls from the worker thread to update the analytics status in the GD native code.
 *
 * @see BlackberryAnalyticsCommon
 * @see BlackberryAnalyticsCommon#setBBRYAnalyticsStatusInNDK(boolean)
 */
public class NdkStatusUpdater implements Runnable {

	/** The analytics status passed to the native code */
	public final boolean enabled;

	/**
	 * Creates a NdkStatusUpdater instance with the specified status.
	 *
	 * @param c unused
	 * @param updating the analytics status passed to the native code
	 */
	public NdkStatusUpdater(final AnalyticsController c, final boolean updating) {
		super();
		this.enabled = updating;
	}

	/** Updates the native code through call to the NDK wrapper */
	@Override
	public void run() {
		// The status is fixed at construction, so sending a different one needs a new instance.
		BlackberryAnalyticsCommon.instance.setBBRYAnalyticsStatusInNDK(this.enabled);
	}
}
