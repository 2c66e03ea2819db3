/*
 * Starts an asynchronous fetch of one stream's data and subscribes an RtcRoomLoadCallback built
 * with this manager. If the stream id is null, load does nothing.
 */
package com.torrotra.android.rtc;

import app.rtc.callbacks.RtcRoomLoadCallback;

import com.torrotra.android.base.NonObservingBaseManager;
import com.torrotra.android.conversations.ConversationMembersManager;
import com.torrotra.android.core.api.DataServer;

public class RtcMembersManager extends NonObservingBaseManager<ConversationMembersManager.IConversationMembersManagerListener> {

    public String streamId;

    public RtcMembersManager(String streamId) {
        super(ConversationMembersManager.IConversationMembersManagerListener.class);
        this.streamId = streamId;
    }

    public void load() {
        if (streamId == null) {
            return;
        }
        DataServer.instance().getStreamAsync(streamId).subscribe(new RtcRoomLoadCallback(this));
    }
}
