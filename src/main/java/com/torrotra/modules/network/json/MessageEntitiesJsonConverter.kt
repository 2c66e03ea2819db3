/*
 * Parses a JSON string into MessageEntities synchronously on the caller's thread, without the
 * BaseMoshiJsonConverter stream path.
 */
package com.torrotra.modules.network.json

import com.torrotra.modules.network.domain.MessageEntities
import com.torrotra.modules.network.domain.MessageEntitiesJsonAdapter
import java.io.IOException

class MessageEntitiesJsonConverter(
    val messageEntitiesJsonAdapter: MessageEntitiesJsonAdapter
) {
    /**
     * Returns null for a JSON null body; malformed input throws IOException.
     */
    @Throws(IOException::class)
    fun convert(json: String): MessageEntities? {
        return messageEntitiesJsonAdapter.fromJson(json)
    }
}
