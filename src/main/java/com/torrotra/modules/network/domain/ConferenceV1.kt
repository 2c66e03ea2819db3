/*
 * Holds one conference record as sent over the network, with JSON keys mapped to the Kotlin
 * property names. When their key is absent, the optional fields fall back to null, false or an
 * empty list.
 */
package com.torrotra.modules.network.domain

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi codegen uses this annotation to build ConferenceV1JsonAdapter.
 */
@JsonClass(generateAdapter = true)
data class ConferenceV1(
    @Json(name = "initiatorId") val initiatorId: String,
    @Json(name = "maxGroupSize") val maxGroupSize: String? = null,
    @Json(name = "roomId") val meetingRoomId: String? = null,
    @Json(name = "streamId") val conversationId: String,
    @Json(name = "isStoped") val isStopped: Boolean,
    @Json(name = "startAudioMuted") val startAudioMuted: Boolean? = false,
    @Json(name = "startVideoMuted") val startVideoMuted: Boolean? = false,
    @Json(name = "userIds") val userIds: List<String>? = emptyList(),
    @Json(name = "invitedUserIds") val invitedUserIds: List<String>? = emptyList(),
    @Json(name = "timestamp") val timestamp: Long,
    @Json(name = "elapsedTime") val elapsedTime: Long,
    @Json(name = "isJoined") val isJoined: Boolean? = false,
)
