/*
 * Adapter delegate that inflates the room row layout and fills it from a RoomEntity of the room
 * list presenter. onCreateViewHolder builds a holder that looks up its four views once and keeps
 * the click listener. onBindViewHolder hands each item to that holder, which sets the name, the
 * pluralized member count, the join hint and the avatar.
 */
package com.torrotra.android.profile.room;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.R;
import com.torrotra.android.utils.image.AvatarManager;
import com.torrotra.android.views.adapters.RecyclerViewAdapterDelegate;
import com.torrotra.android.views.adapters.RecyclerViewBaseAdapter;

/**
 * Room row: avatar, name, member count, and a join hint for rooms the user can join.
 */
public class RoomsAdapterDelegate extends RecyclerViewAdapterDelegate<RoomListPresenter.RoomEntity, RoomsAdapterDelegate.RoomViewHolder> {

    public static class RoomViewHolder extends RecyclerViewBaseAdapter.ViewHolder<RoomListPresenter.RoomEntity> {
        @NonNull
        public final ImageView avatarView;
        @NonNull
        public final TextView nameView;
        @NonNull
        public final TextView membersView;
        @NonNull
        public final TextView joinView;

        /**
         * Looks up the child views once per inflated row, so later binds do no view lookups. The
         * click listener, which may be null, goes to the base holder.
         */
        public RoomViewHolder(@NonNull View itemView, @Nullable RecyclerViewBaseAdapter.OnItemClickListener onItemClickListener) {
            super(itemView, onItemClickListener);
            avatarView = itemView.findViewById(R.id.room_avatar);
            nameView = itemView.findViewById(R.id.room_name);
            membersView = itemView.findViewById(R.id.room_members);
            joinView = itemView.findViewById(R.id.room_join);
        }

        @Override
        public void bindViewHolder(@NonNull Context context, @NonNull RoomListPresenter.RoomEntity item, @Nullable Bundle payload) {
            nameView.setText(item.roomName);
            // The count is both the plural selector and the formatted argument, so a count of 1
            // picks the singular form and shows 1.
            membersView.setText(context.getResources().getQuantityString(R.plurals.str_room_members_count, item.memberCount, item.memberCount));
            // GONE rather than INVISIBLE, so a row for a room the user cannot join leaves no space
            // for the hint.
            joinView.setVisibility(item.isJoinable ? View.VISIBLE : View.GONE);
            // The avatar is derived from the room name and the stream's cross-pod flag.
            // item.streamData is dereferenced here, so it must not be null.
            AvatarManager.getInstance().loadAvatarForRoomName(avatarView, context, item.roomName, item.streamData.getCrossPod());
        }
    }

    public RoomsAdapterDelegate() {
        super(RoomListPresenter.RoomEntity.class, RoomViewHolder.class);
    }

    @Override
    public void onBindViewHolder(@NonNull Context context, int position, @NonNull RoomListPresenter.RoomEntity item, @NonNull RoomViewHolder viewHolder) {
        // No payload is passed, so every bind sets all four views again.
        viewHolder.bindViewHolder(context, item, null);
    }

    @NonNull
    @Override
    public RoomViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                             @Nullable RecyclerViewBaseAdapter.OnItemClickListener onItemClickListener) {
        return new RoomViewHolder(inflater.inflate(R.layout.row_room, parent, false), onItemClickListener);
    }
}
