/*
 * Receives REACH results and hands each one to the lifecycle executor as a ReportTask, so the
 * ReachClient processes it there rather than on the calling thread.
 */
package com.solmetro.gd.config2;

import com.solmetro.gd.lifecycle.LifecycleManager;
import com.solmetro.gd.reach.ReachListener;

import java.util.Objects;

public class ReachResultHandler implements ReachListener {

	public final ReachClient reachClient;

	public ReachResultHandler(ReachClient receiver) {

		reachClient = receiver;
	}

	@Override
	public void onReachResult(boolean success, String info, String body, String header) {

		ReachClient client = this.reachClient;
		// Throws on the calling thread before any task is queued if no client was given.
		Objects.requireNonNull(client);
		LifecycleManager.getInstance().getExecutor().execute(new ReportTask(client, success, info, body, header));
	}
}
