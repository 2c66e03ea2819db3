/*
 * Converts MessageEntityTag to and from a JSON object keyed text, indexStart and indexEnd.
 * fromJson collects the values in any key order and requires all three. toJson writes them in a
 * fixed order.
 */
package com.torrotra.modules.network.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class MessageEntityTagJsonAdapter(moshi: Moshi) :
        JsonAdapter<MessageEntityTag>() {
    /**
     * The index order gives selectName results of 0 for text, 1 for indexStart, 2 for indexEnd and
     * -1 for anything else.
     */
    private val options = JsonReader.Options.of("text", "indexStart", "indexEnd")

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "text")
    private val intAdapter = moshi.adapter<Int>(Int::class.javaPrimitiveType!!, emptySet(), "start")

    override fun toString(): String = "GeneratedJsonAdapter(MessageEntityTag)"

    override fun fromJson(reader: JsonReader): MessageEntityTag {
        var text: String? = null
        var start: Int? = null
        var end: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
            // An explicit null fails here with unexpectedNull; a missing key fails after the loop
            // with missingProperty instead.
            0 -> text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "text", reader)
            1 -> start = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("start", "indexStart", reader)
            2 -> end = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("end", "indexEnd", reader)
            -1 -> {
                // Unknown name, skip it
                reader.skipName()
                reader.skipValue()
            }
            }
        }
        reader.endObject()
        // Checked only after endObject, so the whole object is consumed first; for example
        // {"text":"a","indexStart":0} fails on the end check.
        if (text == null) throw Util.missingProperty("text", "text", reader)
        if (start == null) throw Util.missingProperty("start", "indexStart", reader)
        if (end == null) throw Util.missingProperty("end", "indexEnd", reader)

        return MessageEntityTag(text, start, end)
    }

    override fun toJson(writer: JsonWriter, value: MessageEntityTag?) {
        // Any non-null value round-trips, since every field is written.
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("text")
        stringAdapter.toJson(writer, value.text)

        writer.name("indexStart")
        intAdapter.toJson(writer, value.start)

        writer.name("indexEnd")
        intAdapter.toJson(writer, value.end)

        writer.endObject()
    }
}
