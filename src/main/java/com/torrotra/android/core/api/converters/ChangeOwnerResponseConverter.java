package com.torrotra.android.core.api.converters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.utils.MapParser;

import java.util.Map;

/**
 * Reads the member whose ownership of a room changed: a user object with "threadId" and "owner".
 */
public final class ChangeOwnerResponseConverter {

    private ChangeOwnerResponseConverter() {
    }

    @NonNull
    public static Contact convertFromJSON(@Nullable Map<String, Object> result) {
        MapParser parser = new MapParser(result);
        return ServerUserInfoConverter.convertUserInfoResponse(parser.getOriginalMap(), parser.getStringValue("threadId"));
    }
}
