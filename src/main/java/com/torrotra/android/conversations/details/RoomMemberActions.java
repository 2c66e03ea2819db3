package com.torrotra.android.conversations.details;

/**
 * Actions offered on a room member; the dialogs list them in the order they are added.
 */
public enum RoomMemberActions {
    VIEW_PROFILE,
    REMOVE_MEMBER,
    CHANGE_OWNERSHIP
}
