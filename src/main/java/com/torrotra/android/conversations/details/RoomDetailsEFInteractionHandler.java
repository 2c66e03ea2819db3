package com.torrotra.android.conversations.details;

import com.torrotra.android.rooms.create.CreateRoomEFInteractionHandler;

/**
 * Expression-filter handling for editing a room's name and description. An edited room is checked
 * like a new one, so the dialog buttons, header, footer and the name and description filter are
 * those of room creation.
 */
public class RoomDetailsEFInteractionHandler extends CreateRoomEFInteractionHandler {
}
