/*
 * Converts wrapped content key requests in both directions with one generated adapter: reading
 * goes through the base converter, and writing goes through toJson.
 */
package com.torrotra.modules.network.json

import com.squareup.moshi.JsonReader
import com.torrotra.modules.network.domain.WrappedContentKeysRequest
import com.torrotra.modules.network.domain.WrappedContentKeysRequestJsonAdapter

data class WrappedContentKeysRequestJsonConverter(
    private val wrappedContentKeysRequestJsonAdapter: WrappedContentKeysRequestJsonAdapter
) : BaseMoshiJsonConverter<WrappedContentKeysRequest>() {

    override fun JsonReader.convert(): WrappedContentKeysRequest {
        return wrappedContentKeysRequestJsonAdapter.fromJson(this)
    }

    /**
     * Writing uses the same adapter as reading, so both directions share one field mapping.
     */
    fun toJson(data: WrappedContentKeysRequest): String = wrappedContentKeysRequestJsonAdapter.toJson(data)

}
