/*
 * Event carrying one non-null requested connection, plus a public shouldDisplayNotification flag
 * that starts true and can be changed by any code that receives the event.
 */
package com.torrotra.android.eventbus;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.coreObjects.RequestedConnection;

/**
 * A connection request arrived or changed.
 */
public class ConnectionRequestEvent {

    @NonNull
    private final RequestedConnection requestedConnection;
    public boolean shouldDisplayNotification = true;

    public ConnectionRequestEvent(@NonNull RequestedConnection requestedConnection) {
        this.requestedConnection = requestedConnection;
    }

    @NonNull
    public RequestedConnection getRequestedConnection() {
        return requestedConnection;
    }
}
