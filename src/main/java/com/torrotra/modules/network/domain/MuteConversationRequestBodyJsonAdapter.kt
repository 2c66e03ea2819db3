/*
 * Reads and writes MuteConversationRequestBody as a JSON object with the keys type and muteStream,
 * mapping muteStream onto the isMuted property. Both are required strings, and one String adapter
 * from the given Moshi serves both of them. Decoding calls the primary constructor directly, since
 * neither property has a default.
 */
package com.torrotra.modules.network.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MuteConversationRequestBodyJsonAdapter(moshi: Moshi) :
        JsonAdapter<MuteConversationRequestBody>() {

    /**
     * The order sets the selectName index: 0 is type and 1 is muteStream.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "type",
            "muteStream")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "type")

    override fun toString(): String =
        "GeneratedJsonAdapter(${"MuteConversationRequestBody"})"

    override fun fromJson(reader: JsonReader): MuteConversationRequestBody {
        var type: String? = null
        var isMuted: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
                            reader)
                }
                1 -> {
                    // Errors name both the property isMuted and the JSON key muteStream, so a
                    // failure can be traced from either side.
                    isMuted = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isMuted",
                            "muteStream", reader)
                }
            }
        }
        reader.endObject()
        // A key absent from the input fails here, after the whole object has been consumed;
        // unknown keys were skipped and do not matter.
        return MuteConversationRequestBody(
                type ?: throw Util.missingProperty("type", "type", reader),
                isMuted ?: throw Util.missingProperty("isMuted", "muteStream", reader))
    }

    override fun toJson(writer: JsonWriter, value: MuteConversationRequestBody?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("muteStream")
        stringAdapter.toJson(writer, value.isMuted)
        writer.endObject()
    }
}
