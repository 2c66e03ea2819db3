package com.torrotra.android.core.api.coreObjects;

import androidx.annotation.Nullable;

/**
 * A message found by a search, with its sender and the room it was posted in.
 */
public class MessageMatch {

    public Message message;
    @Nullable
    public Contact contact;
    @Nullable
    public String chatRoomName;
}
