/*
 * Rx callback that runs when a conversation's stream data arrives. With no data it closes the
 * conversation; otherwise it stores the data on the presenter and fills the view. On that path it
 * records the last-read time, sets the unread count to zero, and sets the title, banners,
 * cross-pod state and upload progress. It shows a cross-pod warning at most once, restores either
 * the message being forwarded or the saved typed draft, then refreshes the controls and the RTC
 * session. Each subscription it starts is registered through presenter.addSubscription.
 */
package app.conversations.actions;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;


import com.torrotra.android.BaseApp;
import com.torrotra.android.conversations.ConversationsPresenter;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.ConversationThread;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.PodEntitlements;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.utils.ContactUtils;
import com.torrotra.android.utils.NetworkUtils;
import com.torrotra.android.utils.RxUtils;

import rx.functions.Action1;

public final class ConversationStreamLoadedAction implements Action1
{
	public final ConversationsPresenter presenter;

	@Override
	public final void call(Object loadedStreamData)
	{
		// The field is assigned before the null check, so a null result also replaces any stream
		// data the presenter held before.
		presenter.streamData = (StreamData) loadedStreamData;
		if (presenter.streamData == null) {
			presenter.markConversationClosed();
		}
		else
		{
			ConversationThread conversationThread = presenter.streamData.stream;
			presenter.lastReadIngestionDate = conversationThread.clientLastReadTime;
			// A read time of 0 means the stream has never been read
			if (presenter.lastReadIngestionDate == 0L) {
				// A never-read stream gets the largest possible last-read value instead of 0.
				presenter.lastReadIngestionDate = Long.MAX_VALUE;
			}
			// Sets this stream's unread count to 0, stamped with the current time; the
			// subscription is only registered, and its result is not observed.
			presenter.addSubscription(DataServer.instance().updateThreadUnreadCountAsync(presenter.streamId, 0, System.currentTimeMillis()).subscribe());
			// Only team threads pass a room type and member count to the title; other thread types
			// get RoomType.None and a count of 0.
			if (presenter.streamData.stream.type == ConversationThread.ThreadType.ConversationThreadTeam) {
				presenter.getView().setConversationTitle(presenter.streamData.getTitle(), ConversationThread.toRoomType(presenter.streamData.stream), presenter.streamData.stream.memberCount);
			}
			else {
				presenter.getView().setConversationTitle(presenter.streamData.getTitle(), ConversationThread.RoomType.None, 0);
			}
			presenter.getView().setNewMessagesButtonVisible(presenter.hasNewMessagesBelow);
			presenter.getView().setUnreadMessagesButtonVisible(presenter.hasUnreadMessagesAbove);
			boolean isOnline = NetworkUtils.isOnline(BaseApp.getContext());
			// isOnline ^ true is the negation of isOnline, so the banner shows only when the
			// device is offline.
			presenter.getView().setNoNetworkBannerVisible(isOnline ^ true);
			presenter.getView().setCrossPod(presenter.streamData.stream.crossPod);
			presenter.updateAttachmentUploadProgress(presenter.attachmentUploadProgress);
			StreamData streamData = presenter.streamData;
			// The warning path runs for a stream flagged cross-pod, or for one whose contacts
			// include a cross-pod contact.
			if (streamData != null && (streamData.stream.crossPod || ContactUtils.hasXPodContact(streamData.getContacts()))) {
				SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(BaseApp.getContext());
				// The key is this prefix plus the thread id; a thread id of 42 gives
				// XPOD_WARNING_SHOWN_42. AddParticipantResponseAction writes false to a key with
				// the same prefix so the warning can show again.
				StringBuilder keyBuilder = new StringBuilder("XPOD_WARNING_SHOWN_");
				keyBuilder.append(presenter.streamData.stream.threadId);
				String warningKey = keyBuilder.toString();
				// Show the cross-pod warning only once per stream
				if (!defaultSharedPreferences.getBoolean(warningKey, false) && PodEntitlements.get().getEnabledWarnWhenCommunicatingExternally()) {
					presenter.getView().showXPodWarning();
					// The flag is written only after the warning is shown, and only when the
					// external-communication entitlement is enabled.
					SharedPreferences.Editor edit = defaultSharedPreferences.edit();
					edit.putBoolean(warningKey, true);
					edit.apply();
				}
			}
			// A non-null editingMessage takes priority: the toolbar is cleared, the message is
			// shown as forwarded with initialStreamData, and no typed draft is loaded.
			Message message = presenter.editingMessage;
			if (message != null) {
				StreamData initialStreamData = presenter.initialStreamData;
				presenter.getView().clearConversationToolbar();
				presenter.getView().setForwardedMessage(message, initialStreamData);
			}
			else if (presenter.canSendMessageToStream()) {
				// When the user may send to this stream, SetTypedMessageCall applies the stream's
				// saved typed message; otherwise the toolbar is cleared.
				presenter.addSubscription(DataServer.instance().getTypedMessageAsync(presenter.streamId).subscribe(new SetTypedMessageCall(presenter)));
			}
			else {
				presenter.getView().clearConversationToolbar();
			}
			presenter.updateConversationControls();
			ConversationThread thread = presenter.streamData.stream;
			// RefreshRtcSessionAction is wrapped as a Completable and subscribed here, with the
			// subscription kept on the presenter.
			presenter.addSubscription(RxUtils.makeCompletable(new RefreshRtcSessionAction(thread)).subscribe());
		}
	}

	public ConversationStreamLoadedAction(ConversationsPresenter conversationsPresenter)
	{
		this.presenter = conversationsPresenter;
	}
}
