/*
 * Shared stateless Guava function that reads the streamData field from a StreamRotationIds; any
 * other input type throws ClassCastException.
 */
package app.rooms.callbacks;

import com.google.common.base.Function;

import com.torrotra.android.core.api.managers.messages.GetContentKeysObservable;

public final class StreamDataExtractor implements Function {
    public static final StreamDataExtractor INSTANCE;
    
    static {
        INSTANCE = new StreamDataExtractor();
    }
    
    @Override
    public final Object apply(final Object o) {
        return ((GetContentKeysObservable.StreamRotationIds)o).streamData;
    }
}
