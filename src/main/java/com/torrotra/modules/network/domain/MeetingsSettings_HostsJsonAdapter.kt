/*
 * Reads and writes MeetingsSettings.Hosts as a JSON object whose only recognised key, domain, is a
 * required string. Any other key is skipped on reading.
 */
package com.torrotra.modules.network.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Generated Moshi adapter for [MeetingsSettings.Hosts].
*/
class MeetingsSettings_HostsJsonAdapter(moshi: Moshi) :
    JsonAdapter<MeetingsSettings.Hosts>() {
  private val options: JsonReader.Options = JsonReader.Options.of("domain")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "domain")

  override fun toString(): String = "GeneratedJsonAdapter(MeetingsSettings.Hosts)"

  override fun fromJson(reader: JsonReader): MeetingsSettings.Hosts {
    reader.beginObject()
    var domain: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for domain fails here. A later duplicate domain key replaces an earlier
        // one.
        0 -> domain = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("domain", "domain",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // An object with no domain key, such as {} or one with only unknown keys, gets through the
    // loop and then fails below with a missing property error.
    reader.endObject()
    return MeetingsSettings.Hosts(
        domain = domain ?: throw Util.missingProperty("domain", "domain", reader)
    )
  }

  /**
   * Null values are refused, and the single domain field is always written.
   */
  override fun toJson(writer: JsonWriter, value: MeetingsSettings.Hosts?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("domain")
    stringAdapter.toJson(writer, value.domain)
    writer.endObject()
  }
}
