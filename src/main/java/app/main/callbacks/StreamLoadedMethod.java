/*
 * Holds the StreamData given at construction and passes that same reference to onStreamLoaded;
 * since the Method type is raw, invoke casts its argument to IMainView.
 */
package app.main.callbacks;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.main.IMainView;

/**
 * Deferred call of IMainView.onStreamLoaded.
 */
public final class StreamLoadedMethod implements IBaseView.Proxy.Method {
    public final StreamData streamData;

    public StreamLoadedMethod(StreamData streamData) {
        this.streamData = streamData;
    }

    @Override
    public final void invoke(Object view) {
        ((IMainView) view).onStreamLoaded(this.streamData);
    }
}
