/*
 * A request body that lists conversation and rotation pairs as an array under data. Each entry's
 * conversationId is written as threadId, and the list defaults to empty.
 */
package com.torrotra.modules.network.domain

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WrappedContentKeysRequest(
    @Json(name = "data") val wrappedContentKeys: List<WrappedContentKeyRequest> = emptyList()
) {

    @JsonClass(generateAdapter = true)
    data class WrappedContentKeyRequest(
        @Json(name = "threadId") val conversationId: String,
        @Json(name = "rotationId") val rotationId: Long
    )

}
