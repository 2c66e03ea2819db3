/*
 * Runnable that sends a saved response to REACH. When run, it logs the call, reads the JSON from
 * its registry item and passes it, with the owner client and session listener, to
 * ReachClient.callReach.
 */
package com.solmetro.gd.config2;

import com.solmetro.gd.analytics.ResultListener;
import com.solmetro.gd.analytics3.AnalyticsLogger;

import org.json.JSONObject;

public class ReachDelayedTask implements Runnable {

	public final ReachClient owner;
	public final ResultListener session;
	public final Settings.Registry.Item responseSource;

	public ReachDelayedTask(ReachClient container, Settings.Registry.Item data, ResultListener inSession) {
		owner = container;
		session = inSession;
		responseSource = data;
	}

	@Override
	public void run() {

		AnalyticsLogger.logVerbose(ReachClient.getLogClass(owner), "[SRA] Calling REACH after [3] seconds delay.");

		// Read the saved response
		JSONObject savedResponse = responseSource.getJson();

		// The response is read in run, not in the constructor, so the item is read only when the
		// task executes.
		ReachClient.callReach(owner, savedResponse, session);
	}
}
