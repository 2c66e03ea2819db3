/*
 * Parses an RsaKey by handing the reader from BaseMoshiJsonConverter to the injected
 * RsaKeyJsonAdapter.
 */
package com.torrotra.modules.network.json

import com.squareup.moshi.JsonReader
import com.torrotra.modules.network.domain.RsaKey
import com.torrotra.modules.network.domain.RsaKeyJsonAdapter

class RsaKeyJsonConverter(
    val rsaKeyJsonAdapter: RsaKeyJsonAdapter
) : BaseMoshiJsonConverter<RsaKey>() {
    override fun JsonReader.convert(): RsaKey {
        return rsaKeyJsonAdapter.fromJson(this)
    }
}
