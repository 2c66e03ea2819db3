/*
 * Describes a typed span within a message, read from beginIndex and endIndex into the start and
 * end of MessageEntityRange, with an optional Data payload holding an id, a streamId mapped to
 * conversationId, and text.
 */
package com.torrotra.modules.network.domain

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MessageCustomEntity(
    @Json(name = "type")
    val type: String,
    @Json(name = "beginIndex")
    override val start: Int,
    @Json(name = "endIndex")
    override val end: Int,
    @Json(name = "data")
    val data: Data?
) : MessageEntityRange(start, end) {
    @JsonClass(generateAdapter = true)
    data class Data(
        @Json(name = "id")
        val messageId: String?,
        @Json(name = "streamId")
        val conversationId: String?,
        @Json(name = "text")
        val text: String?
    )
}
