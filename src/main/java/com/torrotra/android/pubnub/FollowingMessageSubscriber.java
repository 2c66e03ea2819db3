/*
 * Second step of a following-message lookup, holding the manager and the message id so that any
 * outcome can be reported to all of the manager's listeners together with that id.
 */
package com.torrotra.android.pubnub;

import app.message.callbacks.FollowingSettingsAction;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.response.DataResponse;

import rx.Subscriber;

/**
 * Receives the following message response; on success the settings are requested next.
 */
public class FollowingMessageSubscriber extends Subscriber<DataResponse> {

	public final FollowingMessageRequestManager manager;
	public final String followingMessageId;

	public FollowingMessageSubscriber(FollowingMessageRequestManager manager, String followingMessageId) {
		this.manager = manager;
		this.followingMessageId = followingMessageId;
	}

	@Override
	public void onError(Throwable e) {
		// A thrown error and an error response end in the same failure callback, so listeners
		// cannot tell the two apart.
		manager.allListeners().onNewFollowingMessageRetrieveFailed(followingMessageId);
	}

	@Override
	public void onNext(DataResponse response) {
		if (response.isError()) {
			manager.allListeners().onNewFollowingMessageRetrieveFailed(followingMessageId);
			return;
		}

		// The message response is carried along into FollowingSettingsAction, which gets it
		// together with the settings result.
		DataServer.instance().getSettingsAsync().subscribe(
				new FollowingSettingsAction(this, followingMessageId, response));
	}

	@Override
	public void onCompleted() {
	}
}
