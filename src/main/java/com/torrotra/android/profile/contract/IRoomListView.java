/*
 * Contract for a view that lists rooms as RoomListPresenter.RoomEntity items and opens a chosen
 * stream. Its Proxy wraps each argument in a method object that is passed to invoke.
 */
package com.torrotra.android.profile.contract;

import androidx.annotation.NonNull;

import app.profile.proxy.DisplayRoomsMethod;
import app.profile.proxy.JoinRoomMethod;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.profile.room.RoomListPresenter;

import java.util.List;

public interface IRoomListView extends IBaseView {

    void displayRooms(List<RoomListPresenter.RoomEntity> rooms);

    void onJoinRoom(StreamData stream);

    final class Proxy extends IBaseView.Proxy<IRoomListView> implements IRoomListView {

        @NonNull
        @Override
        public IRoomListView returnThis() {
            return this;
        }

        @Override
        public void displayRooms(List<RoomListPresenter.RoomEntity> rooms) {
            invoke(new DisplayRoomsMethod(rooms));
        }

        @Override
        public void onJoinRoom(StreamData stream) {
            invoke(new JoinRoomMethod(stream));
        }

    }
}
