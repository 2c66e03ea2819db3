/*
 * Loads posts for one fixed channel on behalf of the base channel messages manager. It turns each
 * requested timestamp range into a PostMessagesRequest for that channel.
 */
package com.torrotra.android.posts;

import androidx.annotation.NonNull;

import com.torrotra.android.channels.BaseChannelMessagesManager;
import com.torrotra.android.core.api.coreObjects.TimestampRange;
import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.PostMessagesRequest;

public class PostMessagesManager extends BaseChannelMessagesManager {

    @NonNull
    public final String channelId;

    public PostMessagesManager(@NonNull String channelId) {
        this.channelId = channelId;
    }

    @NonNull
    @Override
    public String getChannelId() {
        return channelId;
    }

    @Override
    public DataRequest getRequest(TimestampRange range, LoadType loadType, String immRooms, int rows) {
        // Only the range bounds and the row count go into the request. loadType and immRooms have
        // no effect on it.
        return new PostMessagesRequest(channelId, range.getFrom(), range.getTo(), rows);
    }

    @Override
    public void loadServerData(@NonNull TimestampRange range, @NonNull LoadType loadType) {
        super.loadServerData(range, loadType);
    }
}
