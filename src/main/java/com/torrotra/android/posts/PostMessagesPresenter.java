package com.torrotra.android.posts;

import androidx.annotation.NonNull;

import com.torrotra.android.channels.BaseChannelMessagesManager;

/**
 * Presents the posts of one channel, loaded by a PostMessagesManager.
 */
public class PostMessagesPresenter extends BasePostMessagesPresenter {

    public PostMessagesPresenter(@NonNull String channelId) {
        super(channelId);
    }

    @Override
    public BaseChannelMessagesManager getMessagesManager(@NonNull String channelId) {
        return new PostMessagesManager(channelId);
    }
}
