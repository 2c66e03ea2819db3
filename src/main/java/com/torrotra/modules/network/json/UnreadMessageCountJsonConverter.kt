package com.torrotra.modules.network.json

import com.squareup.moshi.JsonReader
import com.torrotra.modules.network.domain.UnreadMessageCount
import com.torrotra.modules.network.domain.UnreadMessageCountJsonAdapter

/**
 * Parses an UnreadMessageCount value by passing the buffered reader that BaseMoshiJsonConverter
 * opens on the IO dispatcher to the injected UnreadMessageCountJsonAdapter.
 */
class UnreadMessageCountJsonConverter(
    val unreadMessageCountJsonAdapter: UnreadMessageCountJsonAdapter
) : BaseMoshiJsonConverter<UnreadMessageCount>() {

    override fun JsonReader.convert(): UnreadMessageCount {
        return unreadMessageCountJsonAdapter.fromJson(this)
    }
}
