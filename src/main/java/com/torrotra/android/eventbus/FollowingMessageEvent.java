package com.torrotra.android.eventbus;

import androidx.annotation.Nullable;

import com.torrotra.android.core.api.coreObjects.Message;

/**
 * A post of a followed user arrived (null: the following feed must be reloaded).
 */
public class FollowingMessageEvent {

    @Nullable
    private final Message followingMessage;

    public FollowingMessageEvent(@Nullable Message followingMessage) {
        this.followingMessage = followingMessage;
    }

    @Nullable
    public Message getFollowingMessage() {
        return followingMessage;
    }
}
