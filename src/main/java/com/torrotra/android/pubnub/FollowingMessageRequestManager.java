/*
 * Fetches a channel message by id from DataServer and hands the result to a FollowingLookupAction
 * built with this manager and the id. Listeners registered through the base manager then learn
 * through IMessageListener whether the message arrived or failed.
 */
package com.torrotra.android.pubnub;

import androidx.annotation.NonNull;

import app.message.callbacks.FollowingLookupAction;

import com.torrotra.android.base.NonObservingBaseManager;
import com.torrotra.android.core.api.DataServer;

public class FollowingMessageRequestManager
		extends NonObservingBaseManager<FollowingMessageRequestManager.IMessageListener> {

	public void retrieveFollowingMessage(@NonNull String messageId) {
		DataServer.instance().getChannelMessageWithIdAsync(messageId).subscribe(
				new FollowingLookupAction(this, messageId));
	}

	public FollowingMessageRequestManager() {
		// The listener interface class is given to the base manager, which uses it for its
		// listener handling.
		super(IMessageListener.class);
	}

	public interface IMessageListener {
		void onNewFollowingMessageArrive(@NonNull String messageId);

		void onNewFollowingMessageRetrieveFailed(@NonNull String messageId);
	}
}
