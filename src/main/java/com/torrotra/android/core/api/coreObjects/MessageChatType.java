/*
 * Names the kind of stream a message belongs to, as a lowercase string such as "instant_chat" or
 * "chatroom".
 */
package com.torrotra.android.core.api.coreObjects;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The kind of stream a message belongs to, as the server names it.
 */
public enum MessageChatType implements IEnumStringBasedType {
    INSTANT_CHAT("instant_chat"),
    CHATROOM("chatroom"),
    POST("post"),
    ACTION("action"),
    UNDEFINED("undefined");

    @NonNull
    private final String value;

    MessageChatType(@NonNull String value) {
        this.value = value;
    }

    @NonNull
    @Override
    public String getValue() {
        return value;
    }

    @NonNull
    public static MessageChatType fromString(@Nullable String value) {
        // The fallback is UNDEFINED, not an UNKNOWN constant, because this enum has none; any
        // string it does not recognise maps there.
        return IEnumStringBasedType.fromString(MessageChatType.class, values(), value, UNDEFINED);
    }
}
