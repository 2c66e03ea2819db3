package com.torrotra.android.core.api.converters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.coreObjects.ConversationThread;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.utils.MapParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads streams as the pod sends them.
 *
 * <p>A room: {"threadId", "name", "description", "creationDate", "lastMessageTime",
 * "userJoinDate", "publicRoom", "discoverable", "readOnly", "crossPod", "memberAddUserEnabled",
 * "copyDisabled", "multiLateralRoom", "scheduledMeeting", "active" (default true), "hidden",
 * "isOwner", "memberCount", "rotationId", "members" (users, see ServerUserInfoConverter)}. An
 * instant message has the same fields but no name or room flags.
 */
public final class ServerStreamConverter {

    private ServerStreamConverter() {
    }

    @NonNull
    public static StreamData convertFromRoom(@NonNull Map<String, Object> room) {
        StreamData streamData = convert(room, ConversationThread.ThreadType.ConversationThreadTeam);
        MapParser parser = new MapParser(room);
        ConversationThread stream = streamData.stream;
        stream.title = parser.getStringValue("name");
        stream.roomDescription = parser.getStringValue("description");
        stream.publicRoom = parser.getBoolValue("publicRoom");
        stream.discoverable = parser.getBoolValue("discoverable");
        stream.readOnly = parser.getBoolValue("readOnly");
        stream.memberAddUserEnabled = parser.getBoolValue("memberAddUserEnabled");
        stream.multiLateralRoom = parser.getBoolValue("multiLateralRoom");
        stream.scheduledMeeting = parser.getBoolValue("scheduledMeeting");
        stream.isOwner = parser.getBoolValue("isOwner");
        if (parser.containsKey("memberCount")) {
            stream.memberCount = parser.getIntValue("memberCount");
        }
        return streamData;
    }

    /**
     * The response of creating a room with its members: the room in "data", or the response
     * itself.
     */
    @NonNull
    public static StreamData convertFromJSONRoomAndMembers(@NonNull Map<String, Object> response) {
        MapParser parser = new MapParser(response);
        Map<String, Object> data = parser.getMapValue("data");
        return convertFromRoom(data != null ? data : response);
    }

    @NonNull
    public static StreamData convertFromIm(@NonNull Map<String, Object> im) {
        return convert(im, ConversationThread.ThreadType.ConversationThreadIm);
    }

    /**
     * An instant message just created. Without members in the response, the other participant
     * (when there is a single one) is taken from the local contacts.
     */
    @NonNull
    public static StreamData convertFromCreateIMResponse(@NonNull Map<String, Object> result, @Nullable String singleUserId) {
        StreamData streamData = convertFromIm(result);
        if (streamData.getContacts().isEmpty() && singleUserId != null) {
            Contact contact = DataServer.instance().getContact(singleUserId);
            if (contact != null) {
                List<Contact> contacts = new ArrayList<>();
                contacts.add(contact);
                streamData.addContacts(contacts);
            }
        }
        return streamData;
    }

    @NonNull
    private static StreamData convert(@NonNull Map<String, Object> map, @NonNull ConversationThread.ThreadType type) {
        MapParser parser = new MapParser(map);
        ConversationThread stream = new ConversationThread();
        stream.type = type;
        stream.threadId = parser.getStringValue("threadId");
        stream.creationDate = parser.getLongValue("creationDate");
        stream.lastMessageTime = parser.getLongValue("lastMessageTime");
        stream.userJoinDate = parser.getLongValue("userJoinDate");
        stream.crossPod = parser.getBoolValue("crossPod");
        stream.copyDisabled = parser.getBoolValue("copyDisabled");
        stream.active = parser.getBoolValue("active", Boolean.TRUE);
        stream.rotationId = parser.getLongValue("rotationId");
        StreamData streamData = new StreamData(stream);
        streamData.hidden = parser.getBoolValue("hidden");
        List<Contact> members = new ArrayList<>();
        for (Object member : parser.getListValue("members")) {
            if (member instanceof Map) {
                members.add(ServerUserInfoConverter.convertUserInfoResponse(new MapParser((Map) member).getOriginalMap(), stream.threadId));
            }
        }
        streamData.addContacts(members);
        stream.memberCount = members.size();
        return streamData;
    }
}
