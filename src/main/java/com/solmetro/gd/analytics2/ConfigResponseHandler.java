package com.solmetro.gd.analytics2;

import com.solmetro.gd.analytics.ReasonCodes;
import com.solmetro.gd.analytics.ResultListener;
import com.solmetro.gd.analytics3.AnalyticsLogger;
import com.solmetro.gd.analytics3.DebugLogger;

import java.util.Locale;

/**
 * Callback for GET Config requests indicating success or failure and request completion.
 */
public class ConfigResponseHandler implements ResultListener {

	/** Parent object to reference instance variables and helper methods of the containing class. */
	public final AnalyticsController owner;
	/** User callback submitted with the request. */
	public final ResultListener callback;

	/** If true, determines whether to enable Analytics upon request success */
	public final boolean activateOnSuccess;


	/** Creates a ConfigResponseHandler instance with the specified scope and behavior.
	 *
	 * @param owner the parent object
	 * @param callback the user callback, if any
	 * @param activateOnSuccess determines whether to enable Analytics upon request success
	 */
	public ConfigResponseHandler(final AnalyticsController owner, final ResultListener callback, final boolean activateOnSuccess) {
		super();

		this.owner = owner;
		this.callback = callback;
		this.activateOnSuccess = activateOnSuccess;
	}

	/**
	 * Writes a formatted message about request success or failure at the INFO log level then fires the user callback
	 * if submitted with the request.
	 *
	 * On success, enables Analytics if requested during construction; on certain failures, schedules a config retry.
	 *
	 * @param delivered true if the request was delivered, false otherwise
	 * @param rc an integer code describing request processing outcome
	 * @param response the response text
	 *
	 * @see ResultListener#onResult(boolean, int, String)
	 */
	@Override
	public void onResult(final boolean delivered, final int rc, final String response) {
		AnalyticsLogger.logInfo(AnalyticsController.getTag(this.owner), String.format(Locale.getDefault(),"GET Config Response - Delivered: %b Reason: %d (%s)", delivered, rc, ReasonCodes.describe(rc)));
		DebugLogger.logDebug(AnalyticsController.getTag(this.owner), "GET Config Response: " + response);

		// The user callback runs before Analytics is enabled or a config retry is scheduled.
		if (null != this.callback) {
			this.callback.onResult(delivered, rc, response);
		}

		// A delivered response enables Analytics only when activateOnSuccess is set, and never
		// schedules a retry, whatever rc is.
		if(delivered){
			if (activateOnSuccess) {
				this.owner.getSettings().setEnabled(true);
			}

		}else if(!delivered &&
				(
						(rc == 1005)
						|| (rc == 1003)
						|| (rc == 1010)
						|| (rc == 1013)
						|| (rc == 1014)
						)
				){
			// A config retry is scheduled only for undelivered 1005, 1003, 1010, 1013 or 1014.
			// Unlike the POST Historical handler, 1002 is not retried here, and 1013 or 1014 are
			// retried only when undelivered.
			AnalyticsController.getRetryScheduler(owner).scheduleConfigRetry();
		}
	}
}
