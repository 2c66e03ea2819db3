/*
 * Parses a JSON string, not a stream, into MessageCustomEntity items, outside
 * BaseMoshiJsonConverter, so it runs on the caller's thread.
 */
package com.torrotra.modules.network.json

import com.squareup.moshi.JsonAdapter
import com.torrotra.modules.network.domain.MessageCustomEntity
import java.io.IOException

class MessageCustomEntitiesJsonConverter(
    val messageCustomEntitiesJsonAdapter: JsonAdapter<List<MessageCustomEntity>>
) {
    /**
     * Returns null when the JSON is the literal null; malformed JSON surfaces as IOException.
     */
    @Throws(IOException::class)
    fun convert(json: String): List<MessageCustomEntity>? {
        return messageCustomEntitiesJsonAdapter.fromJson(json)
    }
}
