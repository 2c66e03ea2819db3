/*
 * Holds Conversation values that Moshi reads from a JSON object's items array.
 */
package com.torrotra.modules.network.domain

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * If items is absent, the generated adapter uses the empty-list default.
 */
@JsonClass(generateAdapter = true)
data class Conversations(
        @Json(name = "items")
        val conversations: List<Conversation> = emptyList()
)
