package com.torrotra.modules.network.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UnreadMessageCount_UnreadMessageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UnreadMessageCount.UnreadMessage>() {
    private val options: JsonReader.Options = JsonReader.Options.of("streamId", "count", "hasMention")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "conversationId")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "count")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "hasMention")

    override fun fromJson(reader: JsonReader): UnreadMessageCount.UnreadMessage {
        var conversationId: String? = null
        var count: Int? = null
        var hasMention: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> conversationId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("conversationId", "streamId", reader)
                1 -> count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count", "count", reader)
                2 -> hasMention = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("hasMention", "hasMention", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UnreadMessageCount.UnreadMessage(
            conversationId = conversationId ?: throw Util.missingProperty("conversationId", "streamId", reader),
            count = count ?: throw Util.missingProperty("count", "count", reader),
            hasMention = hasMention ?: throw Util.missingProperty("hasMention", "hasMention", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: UnreadMessageCount.UnreadMessage?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("streamId")
        stringAdapter.toJson(writer, value.conversationId)
        writer.name("count")
        intAdapter.toJson(writer, value.count)
        writer.name("hasMention")
        booleanAdapter.toJson(writer, value.hasMention)
        writer.endObject()
    }

    override fun toString(): String = buildString(56) {
        append("GeneratedJsonAdapter(").append("UnreadMessageCount.UnreadMessage").append(')')
    }
}
