/*
 * Converts MessageEntityMention to and from a JSON object keyed id, prettyName, indexStart and
 * indexEnd. fromJson gathers values into nullable locals in any key order and rejects any key left
 * unset. toJson writes the four keys in a fixed order.
 */
package com.torrotra.modules.network.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class MessageEntityMentionJsonAdapter(moshi: Moshi) :
        JsonAdapter<MessageEntityMention>() {
    private val options = JsonReader.Options.of("id", "prettyName", "indexStart", "indexEnd")

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "id")
    /**
     * One primitive int adapter serves both indexStart and indexEnd, just as stringAdapter serves
     * both id and prettyName.
     */
    private val intAdapter = moshi.adapter<Int>(Int::class.javaPrimitiveType!!, emptySet(), "start")

    override fun toString(): String = "GeneratedJsonAdapter(MessageEntityMention)"

    override fun fromJson(reader: JsonReader): MessageEntityMention {
        var id: String? = null
        var prettyName: String? = null
        var start: Int? = null
        var end: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
            // An explicit null throws unexpectedNull at once, while an absent key is caught after
            // the loop; a repeated key keeps its last value.
            0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
            1 -> prettyName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("prettyName", "prettyName", reader)
            2 -> start = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("start", "indexStart", reader)
            3 -> end = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("end", "indexEnd", reader)
            -1 -> {
                // Unknown name, skip it
                reader.skipName()
                reader.skipValue()
            }
            }
        }
        reader.endObject()
        // A local that is still null here means its key never appeared, because explicit nulls
        // already threw. Example: an object lacking indexEnd reads the other three keys, then
        // fails on the last check.
        if (id == null) throw Util.missingProperty("id", "id", reader)
        if (prettyName == null) throw Util.missingProperty("prettyName", "prettyName", reader)
        if (start == null) throw Util.missingProperty("start", "indexStart", reader)
        if (end == null) throw Util.missingProperty("end", "indexEnd", reader)

        return MessageEntityMention(id, prettyName, start, end)
    }

    override fun toJson(writer: JsonWriter, value: MessageEntityMention?) {
        // No key is ever omitted, so the output always has all four fields and can be read back
        // through fromJson.
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)

        writer.name("prettyName")
        stringAdapter.toJson(writer, value.prettyName)

        writer.name("indexStart")
        intAdapter.toJson(writer, value.start)

        writer.name("indexEnd")
        intAdapter.toJson(writer, value.end)

        writer.endObject()
    }
}
