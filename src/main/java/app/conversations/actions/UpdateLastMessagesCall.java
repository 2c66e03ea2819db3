/*
 * Maps a list of messages to an Observable that updates the stored stream's last messages through
 * DataServer with the flag true. The async result is converted with toObservable so it can be
 * chained.
 */
package app.conversations.actions;

import com.torrotra.android.core.api.DataServer;

import java.util.List;

import rx.functions.Func1;

public final class UpdateLastMessagesCall implements Func1 {
    public final String streamId;

    @Override
    public final Object call(Object messages) {
        return DataServer.instance().updateLastMessagesAsync((List) messages, this.streamId, true).toObservable();
    }

    public UpdateLastMessagesCall(String streamId) {
        this.streamId = streamId;
    }
}
