/*
 * Request body that carries a type string and a mute flag, the flag being sent as the string field
 * muteStream.
 */
package com.torrotra.modules.network.domain

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MuteConversationRequestBody(
        @Json(name = "type")
        val type: String,
        @Json(name = "muteStream")
        val isMuted: String
)
