/*
 * Parses wrapped content keys from JSON by passing the reader straight to an injected generated
 * adapter, within the shared Moshi converter base.
 */
package com.torrotra.modules.network.json

import com.squareup.moshi.JsonReader
import com.torrotra.modules.network.domain.WrappedContentKeys
import com.torrotra.modules.network.domain.WrappedContentKeysJsonAdapter

class WrappedContentKeysJsonConverter(
    private val contentKeysJsonAdapter: WrappedContentKeysJsonAdapter
) : BaseMoshiJsonConverter<WrappedContentKeys>() {

    override fun JsonReader.convert(): WrappedContentKeys = contentKeysJsonAdapter.fromJson(this)

}
