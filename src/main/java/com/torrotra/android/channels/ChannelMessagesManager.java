/*
 * Specializes the channel message manager for a feed built from one or more channels, sending a
 * server request that covers the whole channel list. With exactly one channel it reports that
 * channel's id, and otherwise a fixed feed id, so stored messages and listener callbacks use that
 * key. Server loads are skipped while the list is empty, and setChannels replaces the list's
 * contents in place.
 */
package com.torrotra.android.channels;

import app.cache.channels.UserChannelsLoader;
import androidx.annotation.NonNull;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Channel;
import com.torrotra.android.core.api.coreObjects.TimestampRange;
import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.channel.ChannelMessagesRequest;
import com.torrotra.android.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Manager class for the channels feed.
 */
public class ChannelMessagesManager extends BaseChannelMessagesManager {

    @NonNull
    public final List<Channel> channels;

    public ChannelMessagesManager() {
        // Starts with an empty list, so server loads do nothing until setChannels adds channels.
        this(new ArrayList<Channel>());
    }

    public ChannelMessagesManager(@NonNull List<Channel> channels) {
        this.channels = channels;
    }

    @Override
    @NonNull
    public String getChannelId() {
        // One channel gives its own id; zero or several give the shared feed id.
        return channels.size()
                == 1 ? channels.get(0)
                .getChannelId() : "feed_multi_channel_id";
    }

    @NonNull
    public static Observable<Integer> getSignalCount() {
        // Flat-maps the current user id through UserChannelsLoader, which yields the Integer
        // stream.
        return DataServer.instance().getUserIdAsync().flatMap(UserChannelsLoader.INSTANCE);
    }

    @Override
    public DataRequest getRequest(@NonNull TimestampRange range,
                                  @NonNull LoadType loadType,
                                  @NonNull String reqId,
                                  int numMessages) {
        // The load type and request id are not used here; the request spans every channel in the
        // list.
        return new ChannelMessagesRequest(channels, range.getFrom(), range.getTo(), numMessages);
    }

    @Override
    public void loadServerData(@NonNull TimestampRange range, @NonNull LoadType loadType) {
        // With no channels there is nothing to request, so no request id is recorded in
        // inflightRequests.
        if (CollectionUtils.isEmpty(channels)) {
            return;
        }
        super.loadServerData(range, loadType);
    }

    public void setChannels(@NonNull List<Channel> channels) {
        // Changes the list in place because the field is final and is the list the manager reads
        // from.
        this.channels.clear();
        this.channels.addAll(channels);
    }
}
