/*
 * Handles one queued request per run: it blocks on the connection's pending-request queue, takes
 * the next entry and sends its JSON and attachments through IccConnection with the connection's
 * handle.
 */
package com.solmetro.gt.ndkproxy.icc;

import com.solmetro.gt.ndkproxy.util.GTLog;

public class IccQueueWorker implements Runnable {
	public final IccConnection connection;

	public IccQueueWorker(IccConnection connection){
		this.connection = connection;
	}

	@Override
	public void run() {

		IccConnection.PendingRequest p = null;
		GTLog.logWithTag(16, "IccConnection::", "+ handleMessageLevelQueue: process queue\n");

		try {
			p = IccConnection.getQueue(connection).take();
		} catch (Exception e) {
			GTLog.logWithTag(12, "IccConnection::", "Exception on take: " + e.getMessage() + "\n");
			return;
		}
		// send message

		GTLog.logWithTag(16, "IccConnection::", "+ handleMessageLevelQueue: send\n");

		IccConnection.sendMessage(connection, IccConnection.getHandle(connection), p.json, p.attachments);
	}
}
