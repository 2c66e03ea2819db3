package com.torrotra.android.conversations;

import androidx.annotation.NonNull;

import app.conversations.actions.StreamDataHandler;

import com.torrotra.android.base.NonObservingBaseManager;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.StreamData;

/**
 * ConversationMembersManager obtains stream members information.
 */
public class ConversationMembersManager extends NonObservingBaseManager<ConversationMembersManager.IConversationMembersManagerListener> {

    /**
     * A null value is accepted here despite the constructor annotation, and load() then does
     * nothing.
     */
    public String streamId;

    public ConversationMembersManager(@NonNull String streamId) {
        super(IConversationMembersManagerListener.class);
        this.streamId = streamId;
    }

    /**
     * Every call starts a new request; repeated calls are not merged.
     */
    public void load() {
        // With no stream id no request is made and no listener callback fires, so callers get
        // neither onContactsLoaded nor onContactsLoadingFailed.
        if (streamId == null) {
            return;
        }

        // Get the stream users
        DataServer.instance().getStreamAsync(streamId)
                .subscribe(new StreamDataHandler(this));
    }

    public interface IConversationMembersManagerListener {
        /**
         * Triggered when contacts has been loaded successfully
         *
         * @param streamData the streamData with members information
         */
        void onContactsLoaded(@NonNull StreamData streamData);

        /**
         * Triggered when an error occurs while loading conversations stream members
         */
        void onContactsLoadingFailed();
    }
}
