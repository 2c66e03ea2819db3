/*
 * Wraps the "conferences" array; a missing key yields an empty list.
 */
package com.torrotra.modules.network.domain

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Conferences(
    @Json(name = "conferences") val conferences: List<Conference> = emptyList())
