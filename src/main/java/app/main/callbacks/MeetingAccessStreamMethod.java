/*
 * Holds a StreamData reference from construction and hands that same object to
 * onStreamLoadedFromMeetingAccess; invoke casts its raw Object argument, so only an IMainView view
 * works.
 */
package app.main.callbacks;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.main.IMainView;

/**
 * Deferred call of IMainView.onStreamLoadedFromMeetingAccess.
 */
public final class MeetingAccessStreamMethod implements IBaseView.Proxy.Method {
    public final StreamData streamData;

    public MeetingAccessStreamMethod(StreamData streamData) {
        this.streamData = streamData;
    }

    @Override
    public final void invoke(Object view) {
        ((IMainView) view).onStreamLoadedFromMeetingAccess(this.streamData);
    }
}
