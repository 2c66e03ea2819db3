/*
 * Parses a Conferences value from the reader that BaseMoshiJsonConverter prepares, by handing it
 * to the injected ConferencesJsonAdapter.
 */
package com.torrotra.modules.network.json

import com.squareup.moshi.JsonReader
import com.torrotra.modules.network.domain.Conferences
import com.torrotra.modules.network.domain.ConferencesJsonAdapter

class ConferencesJsonConverter(
    val conferencesJsonAdapter: ConferencesJsonAdapter
) : BaseMoshiJsonConverter<Conferences>() {

    override fun JsonReader.convert(): Conferences {
        return conferencesJsonAdapter.fromJson(this)
    }
}
