/*
 * A hashtag or URL entity holding its text and an indexStart/indexEnd range that is passed on to
 * MessageEntityRange; all three fields are required.
 */
package com.torrotra.modules.network.domain

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MessageEntityTag(
        @Json(name = "text") val text: String,
        @Json(name = "indexStart") override val start: Int,
        @Json(name = "indexEnd") override val end: Int
) : MessageEntityRange(start, end)
