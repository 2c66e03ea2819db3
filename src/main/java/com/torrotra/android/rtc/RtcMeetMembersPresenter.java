/*
 * Loads stream data for a meeting's member list and passes it to the attached view. The
 * constructor creates a ConversationMembersManager for the stream and registers as its listener;
 * onDestroyed removes that registration. Attaching a view starts a load, and each successful load
 * is forwarded as onRoomDetailsLoaded. Load failures produce no view callback.
 */
package com.torrotra.android.rtc;

import androidx.annotation.NonNull;

import com.torrotra.android.base.BasePresenter;
import com.torrotra.android.conversations.ConversationMembersManager;
import com.torrotra.android.conversations.details.IConversationMembersView;
import com.torrotra.android.core.api.coreObjects.StreamData;

public class RtcMeetMembersPresenter extends BasePresenter<IConversationMembersView>
        implements ConversationMembersManager.IConversationMembersManagerListener {

    public ConversationMembersManager membersManager;
    public String streamId;

    public RtcMeetMembersPresenter(String streamId) {
        super(new IConversationMembersView.Proxy());
        this.streamId = streamId;
        membersManager = new ConversationMembersManager(this.streamId);
        membersManager.addListener(this);
    }

    @Override
    public void load() {
        membersManager.load();
    }

    @Override
    public void onContactsLoaded(@NonNull StreamData streamData) {
        getView().onRoomDetailsLoaded(streamData);
    }

    @Override
    public void onContactsLoadingFailed() {
        // Ignore
    }

    @Override
    public void onDestroyed() {
        // Unregisters so the manager stops calling a destroyed presenter.
        membersManager.removeListener(this);
        super.onDestroyed();
    }

    @Override
    public void takeView(@NonNull IConversationMembersView view) {
        super.takeView(view);
        // Runs after super.takeView, so the view is set before results are forwarded.
        load();
    }
}
