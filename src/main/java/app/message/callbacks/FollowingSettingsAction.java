/*
 * Handles the contact settings that arrive after a followed message was fetched. Null settings are
 * reported as a failed retrieval for the thread. Otherwise the single message from the held
 * response is stored under the following channel of those settings. When that insert completes, a
 * FollowingArriveAction tells the listeners, so arrival is announced only after the message is
 * stored.
 */
package app.message.callbacks;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Channel;
import com.torrotra.android.core.api.coreObjects.ContactSettings;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.pubnub.FollowingMessageRequestManager;
import com.torrotra.android.pubnub.FollowingMessageSubscriber;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class FollowingSettingsAction implements rx.functions.Action1 {

    public final String threadId;
    public final FollowingMessageSubscriber listener;
    /**
     * Response whose "message" entry is the message to store; it is read only when settings are
     * present.
     */
    public final DataResponse response;

    public FollowingSettingsAction(FollowingMessageSubscriber listener, String threadId, DataResponse response)
    {
        this.listener = listener;
        this.threadId = threadId;
        this.response = response;
    }

    @Override
    public final void call(Object contactSettingsIn)

    {
        ContactSettings contactSettings = (ContactSettings) contactSettingsIn;
        Objects.requireNonNull(listener);
        if(contactSettings == null) {
            ((FollowingMessageRequestManager.IMessageListener)listener.manager.allListeners())
                    .onNewFollowingMessageRetrieveFailed(threadId);
        } else {
            // Wrapped as a one-element list because the insert call takes a list of messages.
            List messages = Collections.singletonList((Message) response.get("message"));
            Channel channel = contactSettings.getFollowingChannel();
            // Without a following channel, nothing is inserted and no listener is called.
            if(channel != null) {
                DataServer.instance().insertMessagesForChannelAsync(messages, channel.getChannelId()).subscribe(
                        new FollowingArriveAction(listener, threadId));
            }
        }
    }
}
