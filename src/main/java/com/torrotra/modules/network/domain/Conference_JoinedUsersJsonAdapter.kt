/*
 * Reads and writes Conference.JoinedUsers as a JSON object with two required string keys, "userId"
 * and "deviceType", both handled by one shared string adapter. Unknown keys are skipped. A null
 * value or a missing key throws, so every decoded instance has both fields set.
 */
package com.torrotra.modules.network.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class Conference_JoinedUsersJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Conference.JoinedUsers>() {
  /**
   * Indices 0 and 1 match the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("userId", "deviceType")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "userId")

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("Conference.JoinedUsers").append(')')
  }

  override fun fromJson(reader: JsonReader): Conference.JoinedUsers {
    reader.beginObject()
    var userId: String? = null
    var deviceType: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
          -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }
          0 -> userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId",
              "userId", reader)
          1 -> deviceType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceType",
              "deviceType", reader)
      }
    }
    reader.endObject()
    // No parameter has a default, so the regular constructor is called directly with no bit mask
    // or reflective lookup.
    return Conference.JoinedUsers(
        userId = userId ?: throw Util.missingProperty("userId", "userId", reader),
        deviceType = deviceType ?: throw Util.missingProperty("deviceType", "deviceType", reader)
        )
  }

  override fun toJson(writer: JsonWriter, value_: Conference.JoinedUsers?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("userId")
    stringAdapter.toJson(writer, value_.userId)

    writer.name("deviceType")
    stringAdapter.toJson(writer, value_.deviceType)

    writer.endObject()
  }
}
