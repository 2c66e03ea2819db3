/*
 * Drives the signal list for one channel. The constructor looks the channel up by id, wraps it in
 * a message manager and registers this presenter as its listener. load and loadMore start the
 * manager and then tell the view that loading began, and destruction unregisters the listener
 * before the base teardown.
 */
package com.torrotra.android.signals;

import androidx.annotation.NonNull;

import com.torrotra.android.channels.ChannelMessagesManager;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Channel;

import java.util.Collections;
import java.util.List;

public class MySignalsPresenter extends SignalMessagesPresenter {

    @NonNull
    public final ChannelMessagesManager channelMessagesManager;

    public MySignalsPresenter(String channelId) {
        final Channel channel = DataServer.instance().getChannelForId(channelId);
        // An unknown id gives an empty list, so the manager is still created, just with no
        // channels.
        final List<Channel> channels = channel != null ? Collections.singletonList(channel) : Collections.emptyList();
        channelMessagesManager = new ChannelMessagesManager(channels);
        channelMessagesManager.addListener(this);
    }

    @Override
    public void load() {
        channelMessagesManager.load();
        getView().onLoadingStarted();
    }

    @Override
    public void loadMore(boolean forceLoad) {
        channelMessagesManager.loadMore(forceLoad);
        getView().onLoadingStarted();
    }

    @Override
    public void onDestroyed() {
        channelMessagesManager.removeListener(this);
        super.onDestroyed();
    }
}
