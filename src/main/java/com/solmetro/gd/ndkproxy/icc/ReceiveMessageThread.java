/*
 * Delivers one received message on its own thread. It gives the message, payload and parameters to
 * the client listener that the registry finds for the service name. If there is none, it uses the
 * listener held by the consumer.
 */
package com.solmetro.gd.ndkproxy.icc;

import com.solmetro.gd.icc.GDServiceClientListener;
import com.solmetro.gd.ndkproxy.GDLog;

public class ReceiveMessageThread extends Thread {

	public final IccConsumer consumer;
	public final String service;
	public final String message;
	public final Object payload;
	public final String[] params;
	
	public ReceiveMessageThread(IccConsumer consumer, String service, String message, Object payload, String [] params) {
		this.consumer = consumer;
		this.service = service;
		this.message = message;
		this.payload = payload;
		this.params = params;
	}
	@Override
	public void run() {
		// The lookup runs inside run, so it sees registry entries added before this thread starts.
		GDServiceClientListener client = IccServiceRegistry.getInstance().findClientListener(service);
		if (client != null) {
			client.onReceiveMessage(message, payload, params, service);
		}
		else {
			// No registered client for this service: fall back to the consumer's listener
			if (IccConsumer.getClientListener(consumer)!=null) {
				IccConsumer.getClientListener(consumer).onReceiveMessage(message, payload, params, service);
				// Logged only on the fallback path, after the consumer's listener has handled the
				// message.
				GDLog.logIfEnabled(16, "- GDIccConsumer.onReceiveMessageCallback.run\n" );
			}
		}
	}
}
