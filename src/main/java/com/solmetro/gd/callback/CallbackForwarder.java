/*
 * Relays a result to the owner's callback, with callbackId replacing the incoming code, then
 * signals the owner that it is done.
 */
package com.solmetro.gd.callback;

import com.solmetro.gd.analytics.ResultListener;

public class CallbackForwarder implements ResultListener {
	
	public final int callbackId;
	public final CallbackOwner owner;

	public CallbackForwarder(CallbackOwner owner, int callbackId) {
		super();
		this.owner = owner;
		this.callbackId = callbackId;
	}
	
	@Override
	public void onResult(boolean success, int code, String status) {
		// notifyDone still runs when the owner has no callback.
		if (CallbackOwner.getCallback(owner) != null)
			CallbackOwner.getCallback(owner).onResult(success, callbackId, status);
		CallbackOwner.notifyDone(owner);
	}
}
