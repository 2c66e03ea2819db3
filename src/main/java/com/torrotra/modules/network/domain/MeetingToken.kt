/*
 * Carries a meeting token and its related fields, which Moshi reads from JSON keys of the same
 * names.
 */
package com.torrotra.modules.network.domain

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Each field is nullable and has no default, so absent or null keys become null and do not fail
 * parsing.
 */
@JsonClass(generateAdapter = true)
data class MeetingToken(
        @Json(name = "tokenContext")
        val tokenContext: String?,
        @Json(name = "appId")
        val appId: String?,
        @Json(name = "granted")
        val granted: String?,
        @Json(name = "token")
        val token: String?)
