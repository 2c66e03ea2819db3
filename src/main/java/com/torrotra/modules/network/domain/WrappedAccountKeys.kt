/*
 * Holds one page of wrapped account keys under JSON name data, with offset and total-matched
 * counts.
 */
package com.torrotra.modules.network.domain

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WrappedAccountKeys(
    @Json(name = "offset") val offset: Int,
    @Json(name = "data") val wrappedAccountKeys: List<WrappedAccountKey> = listOf(),
    @Json(name = "totalMatched") val totalMatched: Int
)
