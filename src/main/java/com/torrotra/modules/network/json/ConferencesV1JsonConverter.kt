/*
 * Parses a list of ConferenceV1 from the prepared reader; a JSON null body becomes an empty list
 * instead of failing.
 */
package com.torrotra.modules.network.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.torrotra.modules.network.domain.ConferenceV1

class ConferencesV1JsonConverter(
    val conferenceV1Adapter: JsonAdapter<List<ConferenceV1>>
) : BaseMoshiJsonConverter<List<ConferenceV1>>() {

    override fun JsonReader.convert(): List<ConferenceV1> {
        return conferenceV1Adapter.fromJson(this) ?: emptyList()
    }
}
