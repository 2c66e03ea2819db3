/*
 * Turns a raw string-keyed payload map into a typed event. The companion's from reads a few known
 * keys as strings, matches the event name to an enum constant, and keeps the whole map in data for
 * later lookups. A missing or unknown event name gives a null event rather than an error.
 */
package com.torrotra.modules.pubnub

data class PubNubEvent(
    val type: String?,
    val event: Event?,
    val conversationId: String?,
    val messageId: String?,
    val userId: String?,
    val data: Map<String, Any>
) {

    companion object {

        const val TYPE_OBJECT_STATUS = "OBJECT_STATUS"
        const val TYPE_STREAM = "stream"
        const val TYPE_SOCIAL_MESSAGE = "socialmessage"

        fun from(map: Map<String, Any>): PubNubEvent {
            val type = map["type"]?.toString()
            val eventType = map["event"]?.toString()
            // The match is exact and case-sensitive on the constant name, so "join_room" or an
            // absent key gives null.
            val event = Event.values().firstOrNull { it.name == eventType }
            // The conversation id is read from the threadId key.
            val conversationId = map["threadId"]?.toString()
            val messageId = map["messageId"]?.toString()
            val userId = map["userId"]?.toString()
            return PubNubEvent(type, event, conversationId, messageId, userId, map)
        }
    }

    enum class Event {
        CREATE_IM,
        LEAVE_ROOM,
        JOIN_ROOM,
        DEACTIVATE_IM,
        DEACTIVATE_ROOM,
        STREAM_HIDDEN,
        STREAM_UNHIDDEN,
        STREAM_READ,
        REMOVE_MENTION_BADGE_COUNT,
        SIGNALS_ALERT,
        MENTION_ALERT,
        FOLLOWING_ALERT,
        MENTION,
        INITIATE_SCREENSHARING,
        STOP_SCREENSHARING,
        JOIN_SCREENSHARING,
        LEAVE_SCREENSHARING,
        MESSAGE_SUPPRESSION
    }
}
