/*
 * Converts a WrappedContentKey to and from a JSON object with Moshi. fromJson reads the object's
 * fields once, matches each name against options by index, and keeps each value in a nullable
 * local. The data class is built only after endObject, so a missing field is found only at that
 * point. toJson writes the three fields in a fixed order under their JSON names, using the two
 * delegate adapters that were resolved once from the Moshi instance passed in.
 */
package com.torrotra.modules.network.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WrappedContentKeyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<WrappedContentKey>() {
    /**
     * The index order here must match the branches in fromJson: 0 is wrappedContentKey, 1 is
     * threadId and 2 is rotationId.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "wrappedContentKey",
            "threadId",
            "rotationId"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "wrappedContentKey")

    /**
     * Primitive long adapter; because rotationId is non-null, a JSON null is rejected in fromJson
     * instead of being stored.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
        "rotationId")

    override fun fromJson(reader: JsonReader): WrappedContentKey {
        var wrappedContentKey: String? = null
        var conversationId: String? = null
        var rotationId: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws at once and names both the Kotlin property and the
                // JSON key; a duplicate key overwrites the earlier value.
                0 -> wrappedContentKey =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                                "wrappedContentKey", "wrappedContentKey", reader)
                1 -> conversationId =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                                "conversationId", "threadId", reader)
                2 -> rotationId =
                        longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                                "rotationId", "rotationId", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any of the three fields absent from the object throws missingProperty; unknown keys were
        // skipped, so extra fields never make the read fail.
        return WrappedContentKey(
                wrappedContentKey
                        ?: throw Util.missingProperty(
                                "wrappedContentKey", "wrappedContentKey", reader),
                conversationId
                        ?: throw Util.missingProperty(
                                "conversationId", "threadId", reader),
                rotationId
                        ?: throw Util.missingProperty("rotationId", "rotationId", reader))
    }

    override fun toJson(
        writer: JsonWriter,
        value: WrappedContentKey?
    ) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("wrappedContentKey")
        stringAdapter.toJson(writer, value.wrappedContentKey)
        // The conversationId property is written under the threadId key, the same mapping that
        // fromJson reads.
        writer.name("threadId")
        stringAdapter.toJson(writer, value.conversationId)
        writer.name("rotationId")
        longAdapter.toJson(writer, value.rotationId)
        writer.endObject()
    }

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("WrappedContentKey").append(')')
    }
}
