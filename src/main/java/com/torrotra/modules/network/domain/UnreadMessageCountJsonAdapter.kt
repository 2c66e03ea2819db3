package com.torrotra.modules.network.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class UnreadMessageCountJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UnreadMessageCount>() {
    private val options: JsonReader.Options = JsonReader.Options.of("unreadMessages")

    private val unreadMessagesAdapter: JsonAdapter<List<UnreadMessageCount.UnreadMessage>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, UnreadMessageCount.UnreadMessage::class.java),
            emptySet(), "unreadMessages")

    override fun fromJson(reader: JsonReader): UnreadMessageCount {
        var unreadMessages: List<UnreadMessageCount.UnreadMessage>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> unreadMessages = unreadMessagesAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("unreadMessages", "unreadMessages", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UnreadMessageCount(
            unreadMessages = unreadMessages
                ?: throw Util.missingProperty("unreadMessages", "unreadMessages", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: UnreadMessageCount?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("unreadMessages")
        unreadMessagesAdapter.toJson(writer, value.unreadMessages)
        writer.endObject()
    }

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("UnreadMessageCount").append(')')
    }
}
