/*
 * A page of wrapped content keys: the starting offset, the keys under data (empty when absent),
 * and the total number matched.
 */
package com.torrotra.modules.network.domain

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WrappedContentKeys(
    @Json(name = "offset") val offset: Int,
    @Json(name = "data") val wrappedContentKeys: List<WrappedContentKey> = emptyList(),
    @Json(name = "totalMatched") val totalMatched: Int
)
