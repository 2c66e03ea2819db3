/*
 * Loads, creates and updates signals through the DataServer singleton, and hands each result
 * stream to a handler object that reports back through ISignalsListener. loadSignals subscribes
 * two streams at once, the stored channels and a server request. The order in which their reports
 * reach listeners depends on those streams. createChannel and updateChannel send the userId held
 * by this manager.
 */
package com.torrotra.android.signals;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.signals.actions.SignalCreateErrorHandler;
import app.signals.actions.SignalUpdateErrorHandler;
import app.signals.actions.SignalsFetchHandler;
import app.signals.actions.SignalsLoadedHandler;

import com.torrotra.android.base.NonObservingBaseManager;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Channel;
import com.torrotra.android.core.api.request.channel.CreateChannelRequest;
import com.torrotra.android.core.api.request.channel.UpdateChannelRequest;
import com.torrotra.android.core.api.request.channel.UserChannelsRequest;

import java.util.List;

/**
 * Loads, creates and updates the signals (channels) of the current user. Loading first reports
 * the signals stored locally (not final), then refreshes them from the server and reports them
 * again (final).
 */
public class SignalsManager extends NonObservingBaseManager<SignalsManager.ISignalsListener> {

    public interface ISignalsListener {
        /**
         * isFinal tells a list from local storage (false) from one refreshed from the server
         * (true).
         */
        void onSignalsLoaded(@NonNull List<Channel> channels, boolean isFinal);

        void onSignalsLoadFailed();

        void onSignalCreated(Channel channel);

        void onSignalCreateError(int errorCode, @Nullable String errorMessage);

        void onSignalUpdated(Channel channel);

        void onSignalUpdateError(int errorCode, @Nullable String errorMessage);
    }

    @Nullable
    public String userId;

    /**
     * True while the server refresh started by loadSignals is running.
     */
    public boolean refreshing;

    public SignalsManager() {
        super(ISignalsListener.class);
        // Starts with the signed-in user's id, so create and update have an id before any load.
        // loadSignals replaces it.
        userId = DataServer.instance().getUserId();
    }

    public void loadSignals(@NonNull String userId) {
        this.userId = userId;
        // Set before either subscription, so it is already true when either handler first runs.
        refreshing = true;
        DataServer.instance().getChannelsForUserAsync(userId).subscribe(new SignalsLoadedHandler(this));
        DataServer.instance().execute(new UserChannelsRequest(userId)).subscribe(new SignalsFetchHandler(this));
    }

    public void createChannel(@NonNull Channel channel, boolean v3) {
        // The request carries userId as last set, by construction or by loadSignals, and passes v3
        // through unchanged. Only the error handler is subscribed here.
        DataServer.instance().execute(new CreateChannelRequest(channel, userId, v3))
                .subscribe(new SignalCreateErrorHandler(this));
    }

    public void updateChannel(@NonNull Channel channel, boolean v3) {
        // Same shape as createChannel, with an update request and its own error handler.
        DataServer.instance().execute(new UpdateChannelRequest(channel, userId, v3))
                .subscribe(new SignalUpdateErrorHandler(this));
    }
}
