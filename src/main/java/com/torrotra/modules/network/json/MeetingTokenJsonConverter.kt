/*
 * Parses a list of MeetingToken from the prepared reader; a JSON null body is not replaced, so the
 * non-null assertion throws.
 */
package com.torrotra.modules.network.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.torrotra.modules.network.domain.MeetingToken

data class MeetingTokenJsonConverter(
    val meetingTokenJsonAdapter: JsonAdapter<List<MeetingToken>>
) : BaseMoshiJsonConverter<List<MeetingToken>>() {

    override fun JsonReader.convert(): List<MeetingToken> {
        return meetingTokenJsonAdapter.fromJson(this)!!
    }
}
