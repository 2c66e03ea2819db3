/*
 * Reads a wrapped account key and its rotation id from a map into a WrappedAccountKey.
 */
package com.torrotra.android.core.api.converters;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.converterObjects.WrappedAccountKey;
import com.torrotra.android.utils.MapParser;

import java.util.Map;

/**
 * Reads a wrapped account key: {"rotationId", "wrappedAccountKey"}.
 */
public final class WrappedKeyConverter {

    private WrappedKeyConverter() {
    }

    @NonNull
    public static WrappedAccountKey convertWrappedAccountKeyFromJSON(@NonNull Map<String, Object> map) {
        MapParser parser = new MapParser(map);
        // The constructor takes the wrapped key first and the rotation id second, the reverse of
        // the JSON order.
        return new WrappedAccountKey(parser.getStringValue("wrappedAccountKey"), parser.getLongValue("rotationId"));
    }
}
