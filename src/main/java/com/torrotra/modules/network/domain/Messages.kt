/*
 * Models a JSON object whose "envelopes" array holds messages, each with an optional delivery
 * status and read flag; absent envelopes yield an empty list.
 */
package com.torrotra.modules.network.domain

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Messages(
  @Json(name = "envelopes") val envelopes: List<Envelope> = emptyList()
) {

  @JsonClass(generateAdapter = true)
  data class Envelope(
    @Json(name = "message") val message: Message,
    @Json(name = "messageDeliveryStatus") val messageState: String? = null,
    @Json(name = "isRead") val isRead: Boolean? = false
  )
}
