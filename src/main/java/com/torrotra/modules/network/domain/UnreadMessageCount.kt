package com.torrotra.modules.network.domain

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The unread message counts of the user's conversations. Conversations without unread messages
 * may be left out.
 */
@JsonClass(generateAdapter = true)
data class UnreadMessageCount(
    @Json(name = "unreadMessages") val unreadMessages: List<UnreadMessage>
) {
    @JsonClass(generateAdapter = true)
    data class UnreadMessage(
        @Json(name = "streamId") val conversationId: String,
        @Json(name = "count") val count: Int,
        @Json(name = "hasMention") val hasMention: Boolean
    )
}
