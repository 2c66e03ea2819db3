package com.solmetro.gd.analytics2;

import com.solmetro.gd.analytics.ReasonCodes;
import com.solmetro.gd.analytics.ResultListener;
import com.solmetro.gd.analytics3.AnalyticsLogger;
import com.solmetro.gd.analytics3.DebugLogger;

import java.util.Locale;

/**
 * Callback for POST Historical requests indicating success or failure and request completion.
 */
public class HistoricalPostResponseHandler implements ResultListener {

	/** Parent object to reference instance variables and helper methods of the containing class. */
	public final AnalyticsController owner;
	/** User callback submitted with the request. */
	public final ResultListener callback;

	/** Creates a HistoricalPostResponseHandler instance with the specified scope and behavior.
	 *
	 * @param owner the parent object
	 * @param callback the user callback, if any
	 */
	public HistoricalPostResponseHandler(final AnalyticsController owner, final ResultListener callback) {
		super();

		this.owner = owner;
		this.callback = callback;
	}

	/**
	 * Writes a formatted message about request success or failure at the INFO log level then fires the user callback
	 * if submitted with the request.
	 *
	 * Depending on the outcome, the settings are re-enabled or a retry is scheduled.
	 *
	 * @param delivered true if the request was delivered, false otherwise
	 * @param rc an integer code describing request processing outcome
	 * @param response the response text
	 */
	@Override
	public void onResult(boolean delivered, int rc, String response) {
		AnalyticsLogger.logInfo(
				AnalyticsController.getTag(this.owner),
				String.format(
						Locale.getDefault(),
						"Currently Scheduled POST Historical Request - Delivered: %b Reason: %d (%s)",
						delivered, rc, ReasonCodes.describe(rc)
				)
		);
		DebugLogger.logDebug(AnalyticsController.getTag(this.owner), "POST Historical request Response : "+response);

		// The user callback runs before settings are re-enabled or a retry is scheduled.
		if (null != this.callback) {
			this.callback.onResult(delivered, rc, response);
		}

		// An undelivered request with 1007 or 1008 re-enables settings and schedules no retry.
		if ((!delivered && (rc == 1007))) {
			owner.getSettings().setEnabled(true);
		}
		else if ((!delivered && rc == 1008)) {
			owner.getSettings().setEnabled(true);
		}
		else if((delivered || rc != 1004)
				&& ((!delivered && (rc == 1005 || rc == 1003 || rc == 1002 || rc == 1010))
						|| rc == 1013 || rc == 1014)) {
			// A retry is scheduled for undelivered 1005, 1003, 1002 or 1010, and for 1013 or 1014
			// whether delivered or not. Every other outcome, including undelivered 1004, does
			// nothing further.
			AnalyticsController.getRetryScheduler(owner).scheduleRetry();
		}
	}
}
