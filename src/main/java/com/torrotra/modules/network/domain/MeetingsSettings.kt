/*
 * Describes the settings object that Moshi reads from and writes to JSON through the generated
 * adapters. Every property except v2ConferenceServiceUrl is non-null, so JSON where any other key
 * is absent or null is rejected.
 */
package com.torrotra.modules.network.domain

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MeetingsSettings(
    @Json(name = "hosts")
    val hosts: Hosts,
    @Json(name = "clientNode")
    val clientNode: String,
    @Json(name = "desktopSharingChromeExtId")
    val desktopSharingChromeExtId: String,
    @Json(name = "desktopSharingChromeSources")
    val desktopSharingChromeSources: List<String>,
    @Json(name = "desktopSharingChromeMinExtVersion")
    val desktopSharingChromeMinExtVersion: String,
    @Json(name = "callStatsID")
    val callStatsID: String,
    @Json(name = "callStatsSecret")
    val callStatsSecret: String,
    @Json(name = "signalingAppId")
    val signalingAppId: String,
    @Json(name = "v2ConferenceServiceUrl")
    val v2ConferenceServiceUrl: String?
) {
    /**
     * Nested object under the hosts key. Its only field, domain, is required.
     */
    @JsonClass(generateAdapter = true)
    data class Hosts(
        @Json(name = "domain")
        val domain: String
    )
}
