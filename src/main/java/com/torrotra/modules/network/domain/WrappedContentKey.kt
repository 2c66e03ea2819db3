/*
 * Holds one wrapped content key along with the conversation and rotation it belongs to; the
 * conversation is read from the JSON key threadId.
 */
package com.torrotra.modules.network.domain

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WrappedContentKey(
    @Json(name = "wrappedContentKey") val wrappedContentKey: String,
    @Json(name = "threadId") val conversationId: String,
    @Json(name = "rotationId") val rotationId: Long
)
