package com.torrotra.android.core.api.converterObjects;

/**
 * The key of one rotation of a stream, wrapped (encrypted) with the user's account key.
 */
public class ContentKey {
    public String streamId;
    public long rotationId;
    public String wrappedContentKey;

    @Override
    public String toString() {
        return "ContentKey{streamId=" + streamId + ", rotationId=" + rotationId + "}";
    }
}
