/*
 * Builds a ContentKey from three named fields of an already parsed JSON object. Nothing is
 * validated: whatever the parser returns for each field is stored.
 */
package com.torrotra.android.core.api.converters;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.converterObjects.ContentKey;
import com.torrotra.android.utils.MapParser;

/**
 * Reads a wrapped content key: {"streamId", "rotationId", "wrappedContentKey"}.
 */
public final class ContentKeysConverter {

    /**
     * The constructor is private, so the class is never instantiated and its only entry point is
     * the static method.
     */
    private ContentKeysConverter() {
    }

    @NonNull
    public static ContentKey convertWrappedContentKeyFromJSON(@NonNull MapParser parser) {
        ContentKey contentKey = new ContentKey();
        contentKey.streamId = parser.getStringValue("streamId");
        // The rotation id goes into a primitive long field.
        contentKey.rotationId = parser.getLongValue("rotationId");
        contentKey.wrappedContentKey = parser.getStringValue("wrappedContentKey");
        return contentKey;
    }
}
