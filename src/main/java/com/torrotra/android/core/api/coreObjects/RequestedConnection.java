package com.torrotra.android.core.api.coreObjects;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * A connection request between the current user and another user.
 */
public class RequestedConnection {

    /**
     * The state of a connection. The order matters: the database stores ordinals and callers
     * compare them (3 updates a cached connection, 4 removes it).
     */
    public enum Type {
        Invalid("INVALID"),
        PendingIncoming("PENDING_INCOMING"),
        PendingOutgoing("PENDING_OUTGOING"),
        Accepted("ACCEPTED"),
        Declined("REJECTED");

        @NonNull
        public final String serverValue;

        Type(@NonNull String serverValue) {
            this.serverValue = serverValue;
        }
    }

    @NonNull
    private final String userId;
    @NonNull
    private Type connectionType;
    @Nullable
    private Long ingestionDate;
    @Nullable
    private Contact contact;

    public RequestedConnection(@NonNull String userId, @NonNull Type connectionType,
                               @Nullable Long ingestionDate, @Nullable Contact contact) {
        this.userId = userId;
        this.connectionType = connectionType;
        this.ingestionDate = ingestionDate;
        this.contact = contact;
    }

    @NonNull
    public String getUserId() { return userId; }
    @NonNull
    public Type getConnectionType() { return connectionType; }
    public void setConnectionType(@NonNull Type connectionType) { this.connectionType = connectionType; }
    @Nullable
    public Long getIngestionDate() { return ingestionDate; }
    public void setIngestionDate(@Nullable Long ingestionDate) { this.ingestionDate = ingestionDate; }
    @Nullable
    public Contact getContact() { return contact; }
    public void setContact(@Nullable Contact contact) { this.contact = contact; }

    /**
     * The body sent to userConnections: the other user and the requested status.
     */
    @NonNull
    public Map<String, Object> toParametersMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("status", connectionType.serverValue);
        return map;
    }
}
