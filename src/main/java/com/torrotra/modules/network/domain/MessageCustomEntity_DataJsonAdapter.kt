/*
 * Reads and writes MessageCustomEntity.Data as JSON through Moshi, mapping id, streamId and text
 * to messageId, conversationId and text. All three are optional, so fromJson returns a Data even
 * from an empty object. One String adapter serves every field, and toJson writes the keys in a
 * fixed order.
 */
package com.torrotra.modules.network.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class MessageCustomEntity_DataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MessageCustomEntity.Data>() {
    /**
     * Indexes 0 to 2 of these names match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "streamId", "text")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "messageId")

    /**
     * A key that is absent or JSON null leaves its field null; for example {"text":"hi"} yields
     * Data(null, null, "hi").
     */
    public override fun fromJson(reader: JsonReader): MessageCustomEntity.Data {
        var messageId: String? = null
        var conversationId: String? = null
        var text: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> messageId = stringAdapter.fromJson(reader)
                1 -> conversationId = stringAdapter.fromJson(reader)
                2 -> text = stringAdapter.fromJson(reader)
                -1 -> {
                    // The name and value of an unrecognized key are skipped so the reader stays
                    // aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MessageCustomEntity.Data(
                messageId = messageId,
                conversationId = conversationId,
                text = text
                )
    }

    public override fun toJson(writer: JsonWriter, data: MessageCustomEntity.Data?) {
        if (data == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, data.messageId)
        writer.name("streamId")
        stringAdapter.toJson(writer, data.conversationId)
        writer.name("text")
        stringAdapter.toJson(writer, data.text)
        writer.endObject()
    }

    public override fun toString(): String = "GeneratedJsonAdapter(MessageCustomEntity.Data)"
}
