package com.solmetro.gd.analytics2;

import android.content.Context;

import app.telemetry.DeviceInfo;

import com.garrobex.analytics.analyticsengine.AnalyticsManager;
import com.solmetro.gd.crypto3.CacheManager;

/**
 * StatusStore that derives the Analytics state from the AnalyticsManager, the cached status flag and the paused state.
 *
 * @see AnalyticsManager#getDeviceFlag
 * @see CacheManager#getFlag
 */
public class AnalyticsStatusStore extends StatusStore {
	/** Creates an AnalyticsStatusStore instance wrapping the context

	 * @param ctx the context
	 */
	public AnalyticsStatusStore(final Context ctx) {
		super(ctx);
	}

	/**
	 * Checks if sending is allowed: the device flag must be set and the store not paused.
	 *
	 * @return true if sending is allowed, false otherwise
	 */
	@Override
	public synchronized boolean canSendNow() {
		AnalyticsManager manager = (AnalyticsManager) DeviceInfo.analyticsEngine;

		// Sending depends only on the device flag and the pause state, not on authorization or the
		// cached Analytics_Status flag.
		return manager.getDeviceFlag() && !paused;

	}

	/**
	 * Checks if events will be stored. Events are not stored if Analytics is not authorized, the cached
	 * status flag is not set, or the store is paused.
	 *
	 * @return true if storing is allowed, false otherwise
	 */
	@Override
	public synchronized boolean isStoringEnabled() {
    	CacheManager cm = CacheManager.getInstance();
		final boolean setEnabled = cm.getFlag("Analytics_Status");

		AnalyticsManager am = (AnalyticsManager) DeviceInfo.analyticsEngine;

		// Storing needs authorization, the cached flag and no pause. Pausing therefore stops both
		// storing and sending.
		return am.authorized && setEnabled && !paused;
	}
}
