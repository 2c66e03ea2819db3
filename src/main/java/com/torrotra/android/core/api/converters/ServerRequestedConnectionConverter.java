/*
 * Turns a connection map into a RequestedConnection, mapping the server's status string onto
 * RequestedConnection.Type.
 */
package com.torrotra.android.core.api.converters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.core.api.coreObjects.RequestedConnection;
import com.torrotra.android.utils.MapParser;

import java.util.Map;

/**
 * Reads a connection: {"userId", "status" (PENDING_INCOMING, PENDING_OUTGOING, ACCEPTED,
 * REJECTED), "updatedAt"}.
 */
public final class ServerRequestedConnectionConverter {

    private ServerRequestedConnectionConverter() {
    }

    @NonNull
    public static RequestedConnection convertFromJSON(@Nullable Map<String, Object> map) {
        MapParser parser = new MapParser(map);
        // A missing userId becomes the string "null", because String.valueOf is given a null
        // reference. The last argument is always null here.
        return new RequestedConnection(String.valueOf(parser.getStringValue("userId")),
                connectionTypeFromString(parser.getStringValue("status")), parser.getLongValue("updatedAt"), null);
    }

    @NonNull
    public static RequestedConnection.Type connectionTypeFromString(@Nullable String status) {
        for (RequestedConnection.Type type : RequestedConnection.Type.values()) {
            // The comparison ignores case, so "accepted" matches an "ACCEPTED" server value. A
            // null status matches nothing.
            if (type.serverValue.equalsIgnoreCase(status)) {
                return type;
            }
        }
        // Unknown or missing statuses fall back to Invalid, so the result is never null.
        return RequestedConnection.Type.Invalid;
    }
}
