/*
 * Holds one conversation thread (instant chat, room or post) as a mutable, serializable value
 * whose fields are mostly public. Static helpers map a server type string to ThreadType and the
 * publicRoom and crossPod flags to RoomType. isPublic and isMultipleParticipants derive display
 * facts from type, publicRoom and memberCount. The four image URLs are private and are written
 * only through their setters, which pass each value through Utils.parseForRelative. equals and
 * hashCode cover the same set of fields, which leaves out copyDisabled, muted, lastMessageId,
 * shareHistoryEnabled and rotationId.
 */
package com.torrotra.android.core.api.coreObjects;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.collect.ComparisonChain;

import com.google.common.collect.Ordering;
import com.torrotra.android.utils.Utils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

public class ConversationThread implements Serializable {

    /**
     * Can be filled from a server string with toThreadType; isPublic and isMultipleParticipants
     * both branch on it, and a null value matches none of their cases.
     */
    public ThreadType type;

    public String lastMessageId;
    public Message lastMessage;

    public String title;
    public String userId;
    public long lastMessageTime;

    /**
     * To know if message can be copied on client.
     */
    public boolean copyDisabled;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImageUrl50() {
        return imageUrl50;
    }

    public String getImageUrl150() {
        return imageUrl150;
    }

    public String getImageUrl500() {
        return imageUrl500;
    }

    private String imageUrl;
    private String imageUrl50;
    private String imageUrl150;
    private String imageUrl500;
    /**
     * Boxed Boolean, so unlike the primitive flags it can also be null; it is not part of equals
     * or hashCode.
     */
    public Boolean muted;

    public String threadId;
    public String created;
    public String email;
    public String lastMessageTyped;
    public String userSignature;
    public String roomDescription;
    public long creationDate;
    /**
     * isMultipleParticipants reads this for IM threads, where more than two members counts as a
     * group.
     */
    public int memberCount;
    public boolean isOwner;
    public boolean multiLateralRoom;
    /**
     * Together with crossPod this picks the RoomType in toRoomType; isPublic also reads it, but
     * only for room and post threads.
     */
    public boolean publicRoom;
    public boolean readOnly;
    public boolean memberAddUserEnabled;
    public boolean discoverable;
    /**
     * Second input to toRoomType: set means External, clear means Internal.
     */
    public boolean crossPod;

    public boolean requested;

    public boolean active;

    // Whether the room shares its message history.
    public boolean shareHistoryEnabled;

    public long rotationId;

    // scheduled meeting for rooms
    public boolean scheduledMeeting;

    // When the user last joined this thread.
    public long userJoinDate;

    public int unreadMessages;

    public long clientLastReadTime;

    public ConversationThread() {
    }

    /**
     * Crosses the two flags into four room types, for example publicRoom true with crossPod false
     * gives InternalPublicRoom, and publicRoom false with crossPod true gives ExternalPrivateRoom.
     * The argument's fields are read directly, so it must not be null.
     */
    public static RoomType toRoomType(ConversationThread conversationThread) {
        if (conversationThread.publicRoom && !conversationThread.crossPod) {
            return RoomType.InternalPublicRoom;
        } else if (!conversationThread.publicRoom && !conversationThread.crossPod) {
            return RoomType.InternalPrivateRoom;
        } else if (!conversationThread.publicRoom && conversationThread.crossPod) {
            return RoomType.ExternalPrivateRoom;
        } else if (conversationThread.publicRoom && conversationThread.crossPod) {
            return RoomType.ExternalPublicRoom;
        }
        return RoomType.None;
    }

    /**
     * Compares against the MessageChatType constant names ignoring case, so "chatroom" and
     * "CHATROOM" both give ConversationThreadTeam. A null or unknown string gives ThreadNone,
     * since equalsIgnoreCase returns false for null.
     */
    public static ThreadType toThreadType(String type) {
        if (MessageChatType.CHATROOM.name().equalsIgnoreCase(type)) {
            return ThreadType.ConversationThreadTeam;
        } else if (MessageChatType.INSTANT_CHAT.name().equalsIgnoreCase(type)) {
            return ThreadType.ConversationThreadIm;
        } else if (MessageChatType.POST.name().equalsIgnoreCase(type)) {
            return ThreadType.ConversationThreadPost;
        } else {
            return ThreadType.ThreadNone;
        }
    }

    /**
     * True only for room or post threads with publicRoom set; an IM thread returns false here even
     * if publicRoom is true.
     */
    public boolean isPublic() {
        return (type == ConversationThread.ThreadType.ConversationThreadTeam ||
                type == ConversationThread.ThreadType.ConversationThreadPost) && publicRoom;
    }

    /**
     * Room threads always count as multiple participants, and IM threads only above two members:
     * memberCount 3 gives true, 2 gives false. Post and other types give false.
     */
    public boolean isMultipleParticipants() {
        return type == ConversationThread.ThreadType.ConversationThreadTeam
                || (type == ConversationThread.ThreadType.ConversationThreadIm
                && memberCount > 2);
    }

    /**
     * Runs a ComparisonChain over the fields and needs a zero result, then compares lastMessage
     * with Objects.equals. Primitive fields are boxed for the nullsFirst natural ordering, and two
     * null strings or enums compare as equal. A field added here must also be added to hashCode,
     * and the other way round, so that equal objects keep equal hashes.
     */
    @Override public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ConversationThread)) {
            return false;
        }
        ConversationThread that = (ConversationThread) o;

        // ComparisonChain skips the remaining comparisons after the first non-zero result, so the
        // order of fields changes only the cost, not the outcome.
        return ComparisonChain.start()
                .compare(this.type, that.type, Ordering.natural().nullsFirst())
                .compare(this.threadId, that.threadId, Ordering.natural().nullsFirst())
                .compare(this.title, that.title, Ordering.natural().nullsFirst())
                .compare(this.userId, that.userId, Ordering.natural().nullsFirst())
                .compare(this.lastMessageTime, that.lastMessageTime, Ordering.natural().nullsFirst())
                .compare(this.imageUrl, that.imageUrl, Ordering.natural().nullsFirst())
                .compare(this.imageUrl50, that.imageUrl50, Ordering.natural().nullsFirst())
                .compare(this.imageUrl150, that.imageUrl150, Ordering.natural().nullsFirst())
                .compare(this.imageUrl500, that.imageUrl500, Ordering.natural().nullsFirst())
                .compare(this.created, that.created, Ordering.natural().nullsFirst())
                .compare(this.email, that.email, Ordering.natural().nullsFirst())
                .compare(this.lastMessageTyped, that.lastMessageTyped, Ordering.natural().nullsFirst())
                .compare(this.userSignature, that.userSignature, Ordering.natural().nullsFirst())
                .compare(this.roomDescription, that.roomDescription, Ordering.natural().nullsFirst())
                .compare(this.creationDate, that.creationDate, Ordering.natural().nullsFirst())
                .compare(this.memberCount, that.memberCount, Ordering.natural().nullsFirst())
                .compare(this.isOwner, that.isOwner, Ordering.natural().nullsFirst())
                .compare(this.multiLateralRoom, that.multiLateralRoom, Ordering.natural().nullsFirst())
                .compare(this.publicRoom, that.publicRoom, Ordering.natural().nullsFirst())
                .compare(this.discoverable, that.discoverable, Ordering.natural().nullsFirst())
                .compare(this.crossPod, that.crossPod, Ordering.natural().nullsFirst())
                .compare(this.memberAddUserEnabled, that.memberAddUserEnabled, Ordering.natural().nullsFirst())
                .compare(this.readOnly, that.readOnly, Ordering.natural().nullsFirst())
                .compare(this.requested, that.requested, Ordering.natural().nullsFirst())
                .compare(this.active, that.active, Ordering.natural().nullsFirst())
                .compare(this.userJoinDate, that.userJoinDate, Ordering.natural().nullsFirst())
                .compare(this.unreadMessages, that.unreadMessages, Ordering.natural().nullsFirst())
                .compare(this.clientLastReadTime, that.clientLastReadTime, Ordering.natural().nullsFirst())
                .compare(this.scheduledMeeting, that.scheduledMeeting, Ordering.natural().nullsFirst())
                .result() == 0
                && Objects.equals(lastMessage, that.lastMessage);
    }

    /**
     * Hashes the same fields that equals compares, boxed into one array; Arrays.hashCode accepts
     * null elements, so null strings or a null lastMessage hash without error. The fields are
     * mutable, so changing one after the object has gone into a hash-based collection changes its
     * hash.
     */
    @Override public int hashCode() {
        return Arrays.hashCode(
                new Object[] { type, threadId, title, userId, lastMessageTime, imageUrl, imageUrl50,
                        imageUrl150, imageUrl500, created, email, lastMessageTyped, userSignature,
                        roomDescription, creationDate, memberCount, isOwner, multiLateralRoom,
                        publicRoom, discoverable, crossPod, memberAddUserEnabled, readOnly,
                        requested, active, scheduledMeeting, userJoinDate, unreadMessages,
                        clientLastReadTime, lastMessage });
    }

    public void setImageUrl(String imageUrl) {
        // The raw argument is not stored; the field keeps whatever Utils.parseForRelative returns,
        // and that is what getImageUrl gives back. The three sized setters below follow the same
        // rule.
        this.imageUrl = Utils.parseForRelative(imageUrl);
    }

    public void setImageUrl50(String imageUrl50) {
        this.imageUrl50 = Utils.parseForRelative(imageUrl50);
    }

    public void setImageUrl150(String imageUrl150) {
        this.imageUrl150 = Utils.parseForRelative(imageUrl150);
    }

    public void setImageUrl500(String imageUrl500) {
        this.imageUrl500 = Utils.parseForRelative(imageUrl500);
    }

    public boolean isCopyDisabled() {
        return copyDisabled;
    }

    public void setCopyDisabled(boolean copyDisabled) {
        this.copyDisabled = copyDisabled;
    }

    /**
     * Kinds of thread; toThreadType produces ThreadNone, Im, Team and Post, while Filter and
     * Action are not reached from that method.
     */
    public enum ThreadType {
        ThreadNone,

        ConversationThreadIm,

        ConversationThreadTeam,

        ConversationThreadFilter,

        ConversationThreadPost,

        ConversationThreadAction;

        @NonNull
        public static String toString(@Nullable ThreadType threadType) {
            if (threadType == null) {
                return "none";
            }

            switch (threadType) {
                case ConversationThreadIm:
                    return MessageChatType.INSTANT_CHAT.getValue();
                case ConversationThreadTeam:
                    return MessageChatType.CHATROOM.getValue();
                case ConversationThreadFilter:
                    return "filter";
                case ConversationThreadAction:
                    return MessageChatType.ACTION.getValue();
                case ConversationThreadPost:
                    return MessageChatType.POST.getValue();
            }
            // Reached for ThreadNone, which has no case, and for any constant later added without
            // one.
            return "none";
        }

    }

    /**
     * Values returned by toRoomType, one for each publicRoom and crossPod combination plus None.
     */
    public enum RoomType {
        None, InternalPrivateRoom, InternalPublicRoom, ExternalPrivateRoom, ExternalPublicRoom
    }

}
