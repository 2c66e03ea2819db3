/*
 * A mention entity with an id, a prettyName and an indexStart/indexEnd range that is passed on to
 * MessageEntityRange; no field has a default.
 */
package com.torrotra.modules.network.domain

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MessageEntityMention(
        @Json(name = "id") val id: String,
        @Json(name = "prettyName") val prettyName: String,
        @Json(name = "indexStart") override val start: Int,
        @Json(name = "indexEnd") override val end: Int
) : MessageEntityRange(start, end)
