/*
 * Handles the result of a signals fetch. On error, listeners are told that loading failed. On
 * success, the user's channels are requested and handed to SignalsLoadedHandler.
 */
package app.signals.actions;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.signals.SignalsManager;

import rx.functions.Action1;

public final class SignalsFetchHandler implements Action1 {
    public final SignalsManager manager;

    public SignalsFetchHandler(SignalsManager manager) {
        this.manager = manager;
    }

    @Override
    public final void call(Object response) {
        DataResponse dataResponse = (DataResponse) response;
        // The flag is cleared before either branch, so the refresh ends even on failure;
        // SignalsLoadedHandler reads it later.
        manager.refreshing = false;
        if (dataResponse.isError()) {
            manager.allListeners().onSignalsLoadFailed();
        } else {
            DataServer.instance().getChannelsForUserAsync(manager.userId).subscribe(new SignalsLoadedHandler(manager));
        }
    }
}
