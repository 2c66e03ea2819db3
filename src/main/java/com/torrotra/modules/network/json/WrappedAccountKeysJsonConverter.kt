/*
 * Parses wrapped account keys from JSON by handing the reader to an injected generated adapter,
 * inside the shared Moshi converter base.
 */
package com.torrotra.modules.network.json

import com.squareup.moshi.JsonReader
import com.torrotra.modules.network.domain.WrappedAccountKeys
import com.torrotra.modules.network.domain.WrappedAccountKeysJsonAdapter

class WrappedAccountKeysJsonConverter(
    private val wrappedAccountKeysJsonAdapter: WrappedAccountKeysJsonAdapter
) : BaseMoshiJsonConverter<WrappedAccountKeys>() {

    override fun JsonReader.convert(): WrappedAccountKeys = wrappedAccountKeysJsonAdapter.fromJson(this)

}
