/*
 * Reads and writes Message.UserMention as a JSON object holding a single required "id" string.
 * Unknown names are skipped. When reading, the id is passed positionally to the constructor; when
 * writing, it is taken from the id property.
 */
package com.torrotra.modules.network.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class Message_UserMentionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Message.UserMention>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  override fun toString(): String = buildString {
    append("GeneratedJsonAdapter(").append("Message.UserMention").append(')') }

  override fun fromJson(reader: JsonReader): Message.UserMention {
    var userId: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null id throws here, while a missing id is caught after the loop.
        0 -> userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
            reader)
        else -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An object such as {"name": "x"} has no "id", so reading reaches missingProperty and throws.
    return Message.UserMention(
        userId ?: throw Util.missingProperty("id", "id", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: Message.UserMention?) {
    // Null is refused here; wrap the adapter with nullSafe() for nullable mentions.
    if (value_ == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.endObject()
  }
}
