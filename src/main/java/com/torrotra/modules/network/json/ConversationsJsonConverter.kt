/*
 * Parses a Conversations value by passing the reader prepared by BaseMoshiJsonConverter to the
 * injected ConversationsJsonAdapter.
 */
package com.torrotra.modules.network.json

import com.squareup.moshi.JsonReader
import com.torrotra.modules.network.domain.Conversations
import com.torrotra.modules.network.domain.ConversationsJsonAdapter

class ConversationsJsonConverter(
    val conversationsJsonAdapter: ConversationsJsonAdapter
) : BaseMoshiJsonConverter<Conversations>() {

    override fun JsonReader.convert(): Conversations {
        return conversationsJsonAdapter.fromJson(this)
    }
}
