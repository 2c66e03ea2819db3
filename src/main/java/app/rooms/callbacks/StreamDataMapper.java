/*
 * Shared stateless Guava function that maps each StreamRotationIds to its streamData field;
 * RoomCreateResponseHandler applies it through Lists.transform when it builds the created-stream
 * list.
 */
package app.rooms.callbacks;

import com.google.common.base.Function;

import com.torrotra.android.core.api.managers.messages.GetContentKeysObservable;

public final class StreamDataMapper implements Function {
    public static final StreamDataMapper INSTANCE;
    
    static {
        INSTANCE = new StreamDataMapper();
    }
    
    @Override
    public final Object apply(final Object o) {
        return ((GetContentKeysObservable.StreamRotationIds)o).streamData;
    }
}
