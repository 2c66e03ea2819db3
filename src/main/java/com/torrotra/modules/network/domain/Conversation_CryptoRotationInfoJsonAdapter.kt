/*
 * Converts Conversation.CryptoRotationInfo to and from a JSON object holding a single required
 * long under acceptedRotationId. Reading skips unknown keys and fails if the value is null or
 * never appears, and writing always emits that one key.
 */
package com.torrotra.modules.network.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class Conversation_CryptoRotationInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Conversation.CryptoRotationInfo>() {

    /**
     * With only one name, selectName returns 0 for acceptedRotationId and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("acceptedRotationId")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "acceptedRotationId")

    /**
     * The capacity of 53 only presizes the builder. The resulting text is
     * GeneratedJsonAdapter(Conversation.CryptoRotationInfo).
     */
    override fun toString(): String = buildString(53) {
            append("GeneratedJsonAdapter(").append("Conversation.CryptoRotationInfo")
            append(')')
        }

    override fun fromJson(reader: JsonReader): Conversation.CryptoRotationInfo? {
        reader.beginObject()
        var acceptedRotationId: Long? = null

        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A repeated key overwrites the earlier value. Because the primitive long adapter
                // is used, JSON null is rejected.
                0 -> acceptedRotationId = longAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("acceptedRotationId",
                        "acceptedRotationId", reader)
            }
        }
        reader.endObject()
        // No defaults bitmask is needed, since the single required value is passed straight to the
        // constructor.
        return Conversation.CryptoRotationInfo(
                acceptedRotationId ?: throw Util.missingProperty("acceptedRotationId",
                        "acceptedRotationId", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Conversation.CryptoRotationInfo?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("acceptedRotationId")
        this.longAdapter.toJson(writer, value.acceptedRotationId)
        writer.endObject()
    }
}
