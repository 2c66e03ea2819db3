/*
 * Action that posts to the default greenrobot EventBus that one stream was hidden.
 */
package app.data.observables;

import com.torrotra.android.eventbus.StreamUpdateEvent;

import rx.functions.Action0;

public final class StreamHiddenEventAction implements Action0 {

    public final String streamId;

    public StreamHiddenEventAction(String streamId) {
        this.streamId = streamId;
    }

    @Override
    public void call() {
        StreamUpdateEvent event = new StreamUpdateEvent(streamId);
        // The flag is set before posting so subscribers receive the event already marked hidden.
        event.hidden = true;
        org.greenrobot.eventbus.EventBus.getDefault().post(event);
    }
}
