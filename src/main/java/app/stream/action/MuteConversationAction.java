/*
 * Action that, when called, writes a muted setting of true for the held stream id through the
 * local data manager.
 */
package app.stream.action;

import com.torrotra.android.core.api.LocalDataManager;
import com.torrotra.android.streams.NewConversationBridge;

import java.util.concurrent.atomic.AtomicBoolean;

public final class MuteConversationAction implements rx.functions.Action0 {
    public final LocalDataManager dataManager;
    public final String streamId;

    @Override
    public void call() {
        AtomicBoolean atomicBoolean = NewConversationBridge.openInProgress;
        // The unmute action makes this same call with false.
        dataManager.updateMuteSetting(streamId, true);
    }

    public MuteConversationAction(LocalDataManager localDataManager, String streamId) {
        this.dataManager = localDataManager;
        this.streamId = streamId;
    }
}
