/*
 * Reads and writes Message.Sender as a JSON object with "id" and "prettyName", both required,
 * non-null strings. Unknown names are skipped. Because neither field has a default, the Sender is
 * built with its constructor called directly, with no mask or reflection.
 */
package com.torrotra.modules.network.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("SpellCheckingInspection")
class Message_SenderJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Message.Sender>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "prettyName")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  override fun toString(): String = buildString {
    append("GeneratedJsonAdapter(").append("Message.Sender").append(')') }

  override fun fromJson(reader: JsonReader): Message.Sender {
    var id: String? = null
    var prettyName: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for either field throws unexpectedNull, naming both the property and
        // the JSON key.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
            reader)
        1 -> prettyName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("prettyName",
            "prettyName", reader)
        else -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A field that never appeared is still null here and throws missingProperty, so {"id": "a"}
    // fails on prettyName.
    return Message.Sender(
        id ?: throw Util.missingProperty("id", "id", reader),
        prettyName ?: throw Util.missingProperty("prettyName", "prettyName", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: Message.Sender?) {
    // Null input is refused; use nullSafe() when a sender may be absent.
    if (value_ == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("prettyName")
    stringAdapter.toJson(writer, value_.prettyName)
    writer.endObject()
  }
}
