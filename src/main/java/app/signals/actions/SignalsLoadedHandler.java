/*
 * Forwards a non-empty list of channels to the manager's listeners as a new ArrayList. It adds a
 * flag that is true when the manager is not refreshing at that moment.
 */
package app.signals.actions;

import com.torrotra.android.signals.SignalsManager;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public final class SignalsLoadedHandler implements Action1 {
    public final SignalsManager manager;

    public SignalsLoadedHandler(SignalsManager manager) {
        this.manager = manager;
    }

    @Override
    public final void call(Object channelsIn) {
        List channels = (List) channelsIn;
        // An empty list produces no callback at all.
        if (channels.size() > 0) {
            manager.allListeners().onSignalsLoaded(new ArrayList(channels), !manager.refreshing);
        }
    }
}
