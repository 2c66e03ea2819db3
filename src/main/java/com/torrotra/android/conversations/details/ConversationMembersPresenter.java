/*
 * Loads and acts on the member list of one stream, sitting between ConversationMembersFragment and
 * three per-stream managers. The constructor creates the removal, ownership and member loading
 * managers and registers itself with each; onDestroyed removes those registrations. takeView
 * triggers load, which first takes any cached stream from DataServer and then asks the members
 * manager for fresh data. Manager callbacks are forwarded to the view, and a successful member
 * load also replaces the cached streamData used by isOwnerOfStream and canAddMembers.
 */
package com.torrotra.android.conversations.details;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.base.BasePresenter;
import com.torrotra.android.conversations.ConversationMembersManager;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.ConversationThread;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.core.api.coreObjects.UserSettings;

public class ConversationMembersPresenter extends BasePresenter<IConversationMembersView> implements RemoveFromRoomManager.IRemoveFromRoomListener, RoomOwnershipManager.IRoomOwnershipListener, ConversationMembersManager.IConversationMembersManagerListener {

    @NonNull
    public final String streamId;
    @NonNull
    public final RemoveFromRoomManager removeFromRoomManager;
    @NonNull
    public final RoomOwnershipManager roomOwnershipManager;
    @NonNull
    public final ConversationMembersManager conversationMembersManager;
    /**
     * Latest known stream data, read by the ownership and add member checks; null until the cache
     * or the members manager supplies it.
     */
    @Nullable
    public StreamData streamData;

    public ConversationMembersPresenter(@NonNull String streamId) {
        super(new IConversationMembersView.Proxy());
        this.streamId = streamId;
        removeFromRoomManager = new RemoveFromRoomManager(streamId);
        removeFromRoomManager.addListener(this);
        roomOwnershipManager = new RoomOwnershipManager(streamId);
        roomOwnershipManager.addListener(this);
        conversationMembersManager = new ConversationMembersManager(streamId);
        conversationMembersManager.addListener(this);
    }

    @Override
    public void onDestroyed() {
        // Listeners are removed before the superclass teardown so the managers stop calling this
        // presenter.
        removeFromRoomManager.removeListener(this);
        roomOwnershipManager.removeListener(this);
        conversationMembersManager.removeListener(this);
        super.onDestroyed();
    }

    @Override
    public void takeView(@NonNull IConversationMembersView view) {
        super.takeView(view);
        // Each time a view is attached the members are loaded again.
        load();
    }

    @Override
    public void load() {
        // Try to load already existing room details synchronously first
        streamData = DataServer.instance().getStream(streamId);
        // Let the ConversationMembersManager update the view with the newest data
        conversationMembersManager.load();
    }

    public void changeOwnership(String userId, boolean promote) {
        roomOwnershipManager.changeOwnership(userId, promote);
    }

    public void removeUser(String userId) {
        removeFromRoomManager.removeUser(userId);
    }

    /**
     * False while streamData is null.
     */
    public boolean isOwnerOfStream() {
        return streamData != null && streamData.stream.isOwner;
    }

    /**
     * Example: a team thread where the user is not owner and memberAddUserEnabled is false gives
     * false; an IM thread gives true whatever the ownership; a CEP user or missing data always
     * gives false.
     */
    public boolean canAddMembers() {
        if (streamData != null && !UserSettings.get().isCEPUser()) {
            ConversationThread ct = streamData.stream;
            boolean adminCanAddMember = ct.isOwner || ct.memberAddUserEnabled;
            boolean canAddTeamMember = (ct.type == ConversationThread.ThreadType.ConversationThreadTeam) && adminCanAddMember;
            boolean canAddIMMember = (ct.type == ConversationThread.ThreadType.ConversationThreadIm);
            return canAddTeamMember || canAddIMMember;
        } else {
            return false;
        }
    }

    /* implement IRoomOwnershipListener */

    @Override
    public void onOwnershipChanged() {
        getView().onOwnershipChanged();
    }

    @Override
    public void onOwnershipChangeFailed() {
        getView().onOwnershipChangeFailed();
    }

    /* implement RemoveFromRoomManager.IRemoveFromRoomListener */

    @Override
    public void onUserRemoved(boolean removedSelf, String userId) {
        // The removed user's id is not passed on to the view.
        getView().onUserRemoved(removedSelf);
    }

    @Override
    public void onUserRemoveFailed() {
        getView().onUserRemoveFailed();
    }

    /* implement ConversationMembersManager.IConversationMembersManagerListener */

    @Override
    public void onContactsLoaded(@NonNull StreamData streamData) {
        // Replaces the cached data before notifying the view, so the view's ownership checks
        // during onRoomDetailsLoaded see the new data.
        this.streamData = streamData;
        getView().onRoomDetailsLoaded(streamData);
    }

    /**
     * Nothing is forwarded on failure, so the view keeps its current list.
     */
    @Override
    public void onContactsLoadingFailed() {
    }
}
