/*
 * Parses a MeetingsSettings value by passing the reader prepared by BaseMoshiJsonConverter to the
 * injected MeetingsSettingsJsonAdapter on the IO dispatcher.
 */
package com.torrotra.modules.network.json

import com.squareup.moshi.JsonReader
import com.torrotra.modules.network.domain.MeetingsSettings
import com.torrotra.modules.network.domain.MeetingsSettingsJsonAdapter

class MeetingSettingsJsonConverter(
    val meetingSettingsJsonAdapter: MeetingsSettingsJsonAdapter
) : BaseMoshiJsonConverter<MeetingsSettings>() {

    override fun JsonReader.convert(): MeetingsSettings {
        return meetingSettingsJsonAdapter.fromJson(this)
    }
}
