/*
 * Turns a user map into a Contact. It copies the profile text fields, the follower counts, the
 * flags and the stream it was listed for. It hands the same map to ImageConverter for the avatar
 * urls and rebuilds the entitlements as a name-to-boolean map. ServerStreamConverter and
 * ServerProfileConverter both call it.
 */
package com.torrotra.android.core.api.converters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.core.api.converterObjects.Image;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.utils.MapParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads a user as the pod sends it: {"id", "username", "prettyName", "screenName", "company",
 * "department", "title", "email", "location", "workPhone", "mobilePhone", "postStreamId",
 * "followers", "activeFollowers", "following", "isFollowed", "crossPod", "owner", the avatar urls
 * (see {@link ImageConverter}) and "entitlements" (name to boolean)}.
 */
public final class ServerUserInfoConverter {

    private ServerUserInfoConverter() {
    }

    /**
     * @param threadId the stream the user was listed for, if any
     */
    @NonNull
    public static Contact convertUserInfoResponse(@NonNull Map<String, Object> map, @Nullable String threadId) {
        MapParser parser = new MapParser(map);
        Contact contact = new Contact();
        contact.setUserId(parser.getStringValue("id"));
        contact.setUsername(parser.getStringValue("username"));
        contact.setPrettyName(parser.getStringValue("prettyName"));
        contact.setScreenName(parser.getStringValue("screenName"));
        contact.setCompanyName(parser.getStringValue("company"));
        contact.setDeptName(parser.getStringValue("department"));
        contact.setTitle(parser.getStringValue("title"));
        contact.setEmail(parser.getStringValue("email"));
        contact.setLocation(parser.getStringValue("location"));
        contact.setWorkPhoneNumber(parser.getStringValue("workPhone"));
        contact.setMobilePhoneNumber(parser.getStringValue("mobilePhone"));
        contact.setPostStreamId(parser.getStringValue("postStreamId"));
        contact.setFollowers(parser.getIntValue("followers"));
        contact.setActiveFollowers(parser.getIntValue("activeFollowers"));
        contact.setFollowing(parser.getIntValue("following"));
        contact.setFollowed(parser.getBoolValue("isFollowed"));
        contact.setCrossPod(parser.getBoolValue("crossPod"));
        contact.setIsOwner(parser.getBoolValue("owner"));
        // The thread id is stored as given, and null is allowed for a user read outside any
        // stream.
        contact.setThreadId(threadId);
        // The original map is passed, so ImageConverter reads the avatar keys from the same
        // object.
        Image image = ImageConverter.convertFromContactJSON(map);
        contact.setImageUrl(image.getImageUrl());
        contact.setImageUrl50(image.getImageUrl50());
        contact.setImageUrl150(image.getImageUrl150());
        contact.setImageUrl500(image.getImageUrl500());
        Map<String, Object> entitlements = parser.getMapValue("entitlements");
        // When "entitlements" is absent, the Contact keeps whatever entitlements it starts with.
        if (entitlements != null) {
            Map<String, Boolean> values = new HashMap<>();
            for (Map.Entry<String, Object> entry : entitlements.entrySet()) {
                // Only a Boolean true counts as granted. The string "true", the number 1 and null
                // all become false.
                values.put(entry.getKey(), Boolean.TRUE.equals(entry.getValue()));
            }
            contact.setEntitlements(new Contact.Entitlements(values));
        }
        return contact;
    }
}
