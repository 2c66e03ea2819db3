/*
 * Parses a Messages value by passing the reader from BaseMoshiJsonConverter to the injected
 * MessagesJsonAdapter.
 */
package com.torrotra.modules.network.json

import com.squareup.moshi.JsonReader
import com.torrotra.modules.network.domain.Messages
import com.torrotra.modules.network.domain.MessagesJsonAdapter

class MessagesJsonConverter(
    val messagesJsonAdapter: MessagesJsonAdapter
) : BaseMoshiJsonConverter<Messages>() {

    override fun JsonReader.convert(): Messages {
        return messagesJsonAdapter.fromJson(this)
    }
}
