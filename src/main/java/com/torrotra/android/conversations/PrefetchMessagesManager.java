/*
 * Drives message retrieval through its own MessageRequestManager and reacts to its callbacks.
 * fetchMessages forwards the request, adding an upper timestamp bound only while the app is not
 * visible. When a message arrives, it is loaded asynchronously from DataServer into a
 * PrefetchMessageHandler that is given this manager and the ids. notifyMessageRetrieved does
 * nothing while the app is hidden. Otherwise it posts a chat tab badge event for in-order messages
 * and loads the stream so MessageReceivedAction can handle the message.
 */
package com.torrotra.android.conversations;

import androidx.annotation.NonNull;

import app.conversations.actions.MessageReceivedAction;
import app.conversations.actions.PrefetchMessageHandler;

import com.torrotra.android.BaseApp;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.MessageChatType;
import com.torrotra.android.eventbus.TabBadgeUpdateNeededEvent;
import com.torrotra.android.pubnub.MessageRequestManager;

import org.greenrobot.eventbus.EventBus;

public class PrefetchMessagesManager implements MessageRequestManager.IMessageListener {

    public MessageRequestManager requestManager;

    public PrefetchMessagesManager() {
        // Registering in the constructor means callbacks are wired before the first fetchMessages
        // call.
        requestManager = new MessageRequestManager();
        requestManager.addListener(this);
    }

    public void fetchMessages(String message, String timestamp, String encodedStreamID,
                              MessageChatType conversationServiceType) {

        // Visible app: null, so no bound is passed. Hidden app: the max timestamp DataServer
        // reports for the last message of the given message argument.
        Long maxTimestamp = !BaseApp.isAppVisible() ?
                Long.valueOf(DataServer.instance().getMaxTimestampOfLastMessage(message)) : null;

        requestManager.retrieveMessage(message, timestamp, encodedStreamID, conversationServiceType, maxTimestamp);
    }

    /**
     * When a message arrives, loads it from the DataServer.
     */
    @Override
    public void onNewMessageArrive(String stream, String messageId) {
        // The handler receives this manager, so later work can reach notifyMessageRetrieved.
        DataServer.instance().getMessageAsync(messageId).subscribe(new PrefetchMessageHandler(this, messageId, stream));
    }

    @Override
    public void onNewMessageRetrieveFailed(String stream, String messageId) {
    }

    @Override
    public void onPrefetchMessage(String stream, String messageId) {
    }

    @Override
    public void onPrefetchMessageFailed(String stream, String messageId) {
    }

    /**
     * show the new 'new message' badge on tab bar
     */
    public final void notifyMessageRetrieved(@NonNull String streamId, @NonNull Message message, boolean isMesssageInOrder) {

        // Only handled while the app is visible

        if (!BaseApp.isAppVisible()) {
            return;
        }

        // Only in-order messages bump the badge, but the stream lookup below still runs for every
        // message while visible.
        if (isMesssageInOrder) {
            EventBus.getDefault().post(new TabBadgeUpdateNeededEvent(TabBadgeUpdateNeededEvent.TabType.CHAT));
        }

        DataServer.instance()
                .getStreamAsync(streamId)
                .subscribe(new MessageReceivedAction(message));
    }
}
