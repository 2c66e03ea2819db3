/*
 * Reads and writes MessageCustomEntity as JSON through Moshi. fromJson walks the object's keys,
 * matching each to its index in options and handing the value to a String, Int or nullable Data
 * adapter, then builds the entity only after the whole object has been read. toJson writes the
 * four keys in a fixed order. The names in options must stay in the same order as the when
 * branches, or values land in the wrong fields.
 */
package com.torrotra.modules.network.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class MessageCustomEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MessageCustomEntity>() {
    private val options: JsonReader.Options = JsonReader.Options.of("type", "beginIndex",
            "endIndex", "data")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "type")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "start")

    private val nullableDataAdapter: JsonAdapter<MessageCustomEntity.Data?> =
            moshi.adapter(MessageCustomEntity.Data::class.java, emptySet(), "data")

    /**
     * Each field starts as null, so a missing key can be told apart from a value that was read.
     * type, beginIndex and endIndex throw when absent or JSON null, while data may be either.
     */
    public override fun fromJson(reader: JsonReader): MessageCustomEntity {
        var type: String? = null
        var start: Int? = null
        var end: Int? = null
        var data: MessageCustomEntity.Data? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
                        reader)
                1 -> start = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("start",
                        "beginIndex", reader)
                2 -> end = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("end", "endIndex",
                        reader)
                3 -> data = nullableDataAdapter.fromJson(reader)
                -1 -> {
                    // Both the name and the value of an unknown key are skipped, keeping the
                    // reader on the next key so extra server fields don't break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The closing brace is consumed before the required-field checks, so the reader ends up
        // just past this object.
        reader.endObject()
        return MessageCustomEntity(
                type = type ?: throw Util.missingProperty("type", "type", reader),
                start = start ?: throw Util.missingProperty("start", "beginIndex", reader),
                end = end ?: throw Util.missingProperty("end", "endIndex", reader),
                data = data
                )
    }

    public override fun toJson(writer: JsonWriter, entity: MessageCustomEntity?) {
        if (entity == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, entity.type)
        writer.name("beginIndex")
        intAdapter.toJson(writer, entity.start)
        writer.name("endIndex")
        intAdapter.toJson(writer, entity.end)
        writer.name("data")
        nullableDataAdapter.toJson(writer, entity.data)
        writer.endObject()
    }

    public override fun toString(): String = "GeneratedJsonAdapter(MessageCustomEntity)"
}
