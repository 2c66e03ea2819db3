/*
 * Maps a deep link's streamType query value to a stream kind, falling back to UNDEFINED, and
 * converts that kind to a conversation thread type.
 */
package com.torrotra.android.deeplink;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.core.api.coreObjects.ConversationThread;
import com.torrotra.android.core.api.coreObjects.IEnumStringBasedType;

public enum StreamType implements IEnumStringBasedType {
    UNDEFINED("UNDEFINED"),
    IM("IM"),
    CHATROOM("CHATROOM");

    @NonNull
    final private String value;

    StreamType(@NonNull String value) {
        this.value = value;
    }

    @NonNull
    public static StreamType fromString(@Nullable final String value) {
        return IEnumStringBasedType.fromString(StreamType.class, values(), value, UNDEFINED);
    }

    @NonNull
    public String getValue() {
        return value;
    }

    @NonNull
    public ConversationThread.ThreadType toThreadType() {
        // IM maps to an IM thread and CHATROOM to a team thread; UNDEFINED, the only other
        // constant, falls to the default and yields ThreadNone.
        switch (this) {
            case IM:
                return ConversationThread.ThreadType.ConversationThreadIm;
            case CHATROOM:
                return ConversationThread.ThreadType.ConversationThreadTeam;
            default:
                return ConversationThread.ThreadType.ThreadNone;
        }
    }
}
