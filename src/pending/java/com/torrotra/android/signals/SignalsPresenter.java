package com.torrotra.android.signals;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.signals.actions.MessageIngestionDateComparator;

import com.torrotra.android.base.BaseReactivePresenter;
import com.torrotra.android.core.api.coreObjects.Channel;
import com.torrotra.android.core.api.coreObjects.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Presents the signals of a user, newest activity first.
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
        final List<ChannelWithMessages> signals = new ArrayList<>();
        for (Channel channel : channels) {
            signals.add(new ChannelWithMessages(channel, null));
        }
        Collections.sort(signals, MessageIngestionDateComparator.INSTANCE);
        getView().onSignalsLoaded(signals);
        if (isFinal) {
            getView().onLoadingFinished(false);
        }
    }

    @Override
    public void onSignalsLoadFailed() {
        getView().onLoadingFinished(true);
        getView().onSignalsLoadFailed();
    }

    @Override
    public void onSignalCreated(Channel channel) {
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
        signalsManager.removeListener(this);
        super.onDestroyed();
    }
}
