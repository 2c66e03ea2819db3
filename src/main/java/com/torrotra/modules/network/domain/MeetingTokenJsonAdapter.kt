/*
 * Converts MeetingToken to and from a JSON object with four string fields: tokenContext, appId,
 * granted and token. One shared nullable String adapter handles every field. fromJson reads the
 * keys in any order into locals and builds the token once the object ends. toJson always writes
 * all four keys in a fixed order.
 */
package com.torrotra.modules.network.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

// @formatter:off
internal class MeetingTokenJsonAdapter(moshi: Moshi) :
    JsonAdapter<MeetingToken>() {
  /**
   * Order matters because selectName returns the position of a matched key in this list, so 0 is
   * tokenContext and 3 is token in the branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("tokenContext", "appId",
      "granted", "token")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "tokenContext")

  override fun toString(): String = "GeneratedJsonAdapter(MeetingToken)"

  override fun fromJson(reader: JsonReader): MeetingToken {
    var tokenContext: String? = null
    var appId: String? = null
    var granted: String? = null
    var token: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> tokenContext = stringAdapter.fromJson(reader)
        1 -> appId = stringAdapter.fromJson(reader)
        2 -> granted = stringAdapter.fromJson(reader)
        3 -> token = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Keys absent from the input leave their field null, and a repeated key keeps the last value
    // read.
    return MeetingToken(
        tokenContext = tokenContext,
        appId = appId,
        granted = granted,
        token = token
    )
  }

  override fun toJson(writer: JsonWriter, value: MeetingToken?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("tokenContext")
    stringAdapter.toJson(writer, value.tokenContext)
    writer.name("appId")
    stringAdapter.toJson(writer, value.appId)
    writer.name("granted")
    stringAdapter.toJson(writer, value.granted)
    writer.name("token")
    stringAdapter.toJson(writer, value.token)
    writer.endObject()
  }
}
