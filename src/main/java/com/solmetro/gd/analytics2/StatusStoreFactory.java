package com.solmetro.gd.analytics2;

import android.content.Context;

/**
 * Creates new StatusStore instances.
 *
 * @see StatusStore
 */
public class StatusStoreFactory {

	/**
	 * Creates an instance of AnalyticsStatusStore using the given Context.
	 *
	 * @param ctx the Context passed to the store
	 *
	 * @return the new store
	 *
	 * @see AnalyticsStatusStore
	 */
	public StatusStore create(final Context ctx) {
		// Each call returns a new store; instances are never cached or shared.
		return new AnalyticsStatusStore(ctx);
	}
}
