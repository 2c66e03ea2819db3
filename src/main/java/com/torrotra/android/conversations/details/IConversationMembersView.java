/*
 * Defines the callbacks ConversationMembersPresenter sends to the members screen: room details
 * loaded or failed, user removed or failed, ownership changed or failed. The nested Proxy turns
 * each call into an invoke on IBaseView.Proxy, using a method reference for argument-free calls
 * and a handler object that holds the argument otherwise.
 */
package com.torrotra.android.conversations.details;

import androidx.annotation.NonNull;

import app.conversations.details.handlers.RoomDetailsLoadedAction;
import app.conversations.details.handlers.UserRemovedAction;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.core.api.coreObjects.StreamData;

public interface IConversationMembersView extends IBaseView {

    void onRoomDetailsLoaded(StreamData details);

    void onRoomDetailsLoadFailed();

    void onUserRemoved(boolean removedSelf);

    void onUserRemoveFailed();

    void onOwnershipChanged();

    void onOwnershipChangeFailed();

    final class Proxy extends IBaseView.Proxy<IConversationMembersView> implements IConversationMembersView {

        @Override
        public void onRoomDetailsLoaded(StreamData details) {
            // The loaded StreamData is held in the action object until it reaches the view.
            invoke(new RoomDetailsLoadedAction(details));
        }

        @Override
        public void onRoomDetailsLoadFailed() {
            invoke(IConversationMembersView::onRoomDetailsLoadFailed);
        }

        @Override
        public void onUserRemoved(boolean removedSelf) {
            // Only the removedSelf flag is carried to the view.
            invoke(new UserRemovedAction(removedSelf));
        }

        @Override
        public void onUserRemoveFailed() {
            invoke(IConversationMembersView::onUserRemoveFailed);
        }

        @Override
        public void onOwnershipChanged() {
            invoke(IConversationMembersView::onOwnershipChanged);
        }

        @Override
        public void onOwnershipChangeFailed() {
            invoke(IConversationMembersView::onOwnershipChangeFailed);
        }

        @NonNull
        @Override
        public IConversationMembersView returnThis() {
            return this;
        }
    }
}
