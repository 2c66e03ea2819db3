/*
 * Builds the signed-in user's ContactSettings from the account response. The two signals go
 * through ServerChannelConverter and the user object through ServerUserInfoConverter.
 * parsePublicContentKeyRotationId reads one more field of the same response separately.
 */
package com.torrotra.android.core.api.converters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.core.api.coreObjects.ContactSettings;
import com.torrotra.android.utils.MapParser;

import java.util.Map;

/**
 * Reads the signed-in user's account (maestro/Account): {"userId", "podId", "myCurrentThreadId"
 * (the user's post stream), "publicContentKeyRotationId", "followingChannel" and
 * "mentionsChannel" (signals) and "user" (the user's own profile)}.
 */
public final class ServerProfileConverter {

    private ServerProfileConverter() {
    }

    @NonNull
    public static ContactSettings convertFromJSON(@Nullable Map<String, Object> response) {
        MapParser parser = new MapParser(response);
        ContactSettings settings = new ContactSettings();
        settings.setUserId(parser.getStringValue("userId"));
        // The podId read here is the current user's pod.
        settings.setPodId(parser.getIntValue("podId"));
        settings.setMyCurrentThreadId(parser.getStringValue("myCurrentThreadId"));
        // convertFromJSONOrNull leaves the setting null when the signal is absent.
        settings.setFollowingChannel(ServerChannelConverter.convertFromJSONOrNull(parser.getMapValue("followingChannel")));
        settings.setMentionsChannel(ServerChannelConverter.convertFromJSONOrNull(parser.getMapValue("mentionsChannel")));
        Map<String, Object> user = parser.getMapValue("user");
        if (user != null) {
            // No thread id is passed, because the profile is not listed for a stream.
            settings.setContact(ServerUserInfoConverter.convertUserInfoResponse(user, null));
            // A top-level userId wins. Only when it is missing does the embedded user's id fill it
            // in.
            if (settings.getUserId() == null) {
                settings.setUserId(settings.getContact().getUserId());
            }
        }
        return settings;
    }

    /**
     * Reads one field of the account response on its own, without building the settings.
     */
    public static long parsePublicContentKeyRotationId(@Nullable Map<String, Object> response) {
        return new MapParser(response).getLongValue("publicContentKeyRotationId");
    }
}
