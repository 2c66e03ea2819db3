/*
 * Holds one conference record that Moshi reads from and writes to JSON, along with a nested list
 * of joined users. Each property maps to the JSON key in its @Json name. Only conversationId
 * differs from its key, conferenceId.
 */
package com.torrotra.modules.network.domain

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Conference(
    @Json(name = "conferenceId")
    val conversationId: String,
    @Json(name = "conferenceSessionId")
    val conferenceSessionId: String,
    @Json(name = "initiator")
    val initiator: String,
    @Json(name = "startTime")
    val startTime: Long,
    @Json(name = "initiatorScreenshareOnly")
    val initiatorScreenshareOnly: Boolean,
    @Json(name = "isJoined")
    val isJoined: Boolean,
    @Json(name = "lastModifiedTime")
    val lastModifiedTime: Long,
    @Json(name = "joinedUsers")
    val joinedUsers: List<JoinedUsers>,
    @Json(name = "duration")
    val duration: Long
) {
    /**
     * Each joined user pairs a user id with a device type, both kept as plain strings.
     */
    @JsonClass(generateAdapter = true)
    data class JoinedUsers(
        @Json(name = "userId")
        val userId: String,
        @Json(name = "deviceType")
        val deviceType: String
    )
}
