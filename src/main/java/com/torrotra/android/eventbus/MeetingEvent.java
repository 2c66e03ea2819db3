/*
 * Event built from a parsed map. The constructor reads an event name and three string values, and
 * each of them may be absent, which leaves the matching field null.
 */
package com.torrotra.android.eventbus;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.utils.MapParser;

/**
 * A meeting (screen sharing) event of a stream, from the real-time channel.
 */
public class MeetingEvent {

    /**
     * The order matters: subscribers switch on ordinals.
     */
    public enum EventType {
        INITIATE_SCREENSHARING,
        STOP_SCREENSHARING,
        JOIN_SCREENSHARING,
        LEAVE_SCREENSHARING,
        MEETING_LEFT,
        MEETING_AT_CAPACITY,
        PARTICIPANT_LIMIT_REACHED,
        CHAT_TOO_LARGE,
        MEETING_FAILED,
        MEETING_STARTED,
        MEETING_JOINED,
        MEETING_ENDED,
        PARTICIPANT_JOINED,
        PARTICIPANT_LEFT,
        SHOW_ACTION_BAR,
        HIDE_ACTION_BAR,
        /**
         * New constants must be added after this one, because subscribers switch on ordinals and
         * inserting a constant earlier would shift every later ordinal.
         */
        MEETING_UPDATED
    }

    @Nullable
    public final EventType mType;
    @Nullable
    public final String mStreamId;
    @Nullable
    public final String mRequestingUserId;
    @Nullable
    public final String mRequestingUserPrettyName;

    /**
     * Reads "event" (an {@link EventType} name), "threadId", "requestingUserId" and
     * "requestingUserPrettyName".
     */
    public MeetingEvent(@NonNull MapParser parser) {
        // An absent or unknown event name leaves mType null instead of throwing. valueOf needs an
        // exact, case-sensitive match, so "stop_screensharing" also yields null.
        EventType type = null;
        String event = parser.getStringValue("event");
        if (event != null) {
            try {
                type = EventType.valueOf(event);
            } catch (IllegalArgumentException ignored) {
                type = null;
            }
        }
        mType = type;
        mStreamId = parser.getStringValue("threadId");
        mRequestingUserId = parser.getStringValue("requestingUserId");
        mRequestingUserPrettyName = parser.getStringValue("requestingUserPrettyName");
    }
}
