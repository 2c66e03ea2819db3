/*
 * Merges the channel list from SignalsManager with each channel's latest messages into
 * ChannelWithMessages entries, and pushes the whole sorted list to the view on every change. Only
 * a final channel list starts message loading: earlier loaders are stopped, then one
 * SignalMessagesLoader is started per channel. Each loader stores its result in messagesByChannel
 * under its channel id and republishes. onDestroyed detaches the loaders and the manager listener.
 */
package com.torrotra.android.signals;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.signals.actions.MessageIngestionDateComparator;

import com.torrotra.android.base.BaseReactivePresenter;
import com.torrotra.android.channels.BaseChannelMessagesManager;
import com.torrotra.android.channels.ChannelMessagesManager;
import com.torrotra.android.core.api.coreObjects.Channel;
import com.torrotra.android.core.api.coreObjects.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presents the signals of a user, the one with the newest message first. The stored signals are
 * shown at once; once the server list is in, the latest messages of each signal are loaded and
 * the list is reordered as they arrive.
 */
public class SignalsPresenter extends BaseReactivePresenter<ISignalsView> implements SignalsManager.ISignalsListener {

    /**
     * A signal and its latest messages (newest first).
     */
    public static class ChannelWithMessages {
        @NonNull
        public final Channel channel;
        @Nullable
        public final List<Message> messages;

        public ChannelWithMessages(@NonNull Channel channel, @Nullable List<Message> messages) {
            this.channel = channel;
            this.messages = messages;
        }

        @NonNull
        public Channel getChannel() {
            return channel;
        }

        @Nullable
        public List<Message> getMessages() {
            return messages;
        }
    }

    @NonNull
    public final String userId;
    @NonNull
    public final SignalsManager signalsManager = new SignalsManager();
    @NonNull
    public List<Channel> channels = new ArrayList<>();
    /**
     * Keyed by channel id and never cleared on reload, so a signal keeps its last messages until
     * its new loader reports.
     */
    @NonNull
    public final Map<String, List<Message>> messagesByChannel = new HashMap<>();
    /**
     * The loaders started for the last final list. stopLoaders detaches and clears them.
     */
    @NonNull
    public final List<SignalMessagesLoader> loaders = new ArrayList<>();

    /**
     * Loads the latest messages of one signal.
     */
    public class SignalMessagesLoader implements BaseChannelMessagesManager.IChannelMessagesListener {
        @NonNull
        public final String channelId;
        @NonNull
        public final ChannelMessagesManager manager;

        /**
         * Each loader owns a ChannelMessagesManager for exactly one channel and starts loading as
         * soon as it is built.
         */
        public SignalMessagesLoader(@NonNull Channel channel) {
            this.channelId = channel.getChannelId();
            this.manager = new ChannelMessagesManager(Collections.singletonList(channel));
            manager.addListener(this);
            manager.load();
        }

        @Override
        public void onChannelMessagesLoaded(String link, List<Message> messages, boolean hasMore, boolean dataLoaded) {
            // Replaces this channel's messages, then rebuilds and resorts the full list. With
            // three channels, a final list leads to three more publishes, one per loader report.
            messagesByChannel.put(channelId, messages);
            publish();
        }

        @Override
        public void onChannelMessagesLoadFailed(String channelId) {
        }

        @Override
        public void onKeyFetchStarted() {
        }

        public void stop() {
            // Only detaches the listener, so later reports from this manager no longer reach
            // messagesByChannel or publish.
            manager.removeListener(this);
        }
    }

    public SignalsPresenter(@NonNull String userId) {
        super(new ISignalsView.Proxy());
        this.userId = userId;
        signalsManager.addListener(this);
    }

    @Override
    public void load() {
        getView().onLoadingStarted();
        signalsManager.loadSignals(userId);
    }

    @Override
    public void onSignalsLoaded(@NonNull List<Channel> channels, boolean isFinal) {
        // Copied so that changes to the manager's list don't alter what publish iterates.
        this.channels = new ArrayList<>(channels);
        publish();
        // Example: a stored list of three publishes once with cached or null messages. The server
        // list of three then publishes again, stops the old loaders and starts three new ones.
        if (isFinal) {
            getView().onLoadingFinished(false);
            stopLoaders();
            for (Channel channel : channels) {
                loaders.add(new SignalMessagesLoader(channel));
            }
        }
    }

    public void publish() {
        final List<ChannelWithMessages> signals = new ArrayList<>();
        for (Channel channel : channels) {
            // A channel with no loaded messages yet gets null messages.
            signals.add(new ChannelWithMessages(channel, messagesByChannel.get(channel.getChannelId())));
        }
        // The list is resorted on every publish, so rows can move as each loader reports.
        Collections.sort(signals, MessageIngestionDateComparator.INSTANCE);
        getView().onSignalsLoaded(signals);
    }

    public void stopLoaders() {
        for (SignalMessagesLoader loader : loaders) {
            loader.stop();
        }
        loaders.clear();
    }

    @Override
    public void onSignalsLoadFailed() {
        // Loading is ended with the failure flag before the view decides whether to show failure
        // text.
        getView().onLoadingFinished(true);
        getView().onSignalsLoadFailed();
    }

    @Override
    public void onSignalCreated(Channel channel) {
        // A created or updated signal reloads the whole list, which also restarts the message
        // loaders once the final list arrives.
        load();
    }

    @Override
    public void onSignalCreateError(int errorCode, @Nullable String errorMessage) {
    }

    @Override
    public void onSignalUpdated(Channel channel) {
        load();
    }

    @Override
    public void onSignalUpdateError(int errorCode, @Nullable String errorMessage) {
    }

    @Override
    public void onDestroyed() {
        // Loaders are stopped before the manager listener is removed, so no callback reaches a
        // destroyed view.
        stopLoaders();
        signalsManager.removeListener(this);
        super.onDestroyed();
    }
}
