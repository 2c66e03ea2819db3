/*
 * Reads and writes Payload as a one-key object {"payload": {...}}, handing the inner object to the
 * PayloadData adapter obtained from Moshi. The payload field is non-null, so reading fails both
 * when the key holds null and when it is missing.
 */
package com.torrotra.modules.network.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.torrotra.modules.network.domain.MeetingTokenRequestBody.PayloadData

// @formatter:off
internal class MeetingTokenRequestBody_PayloadJsonAdapter(moshi: Moshi) :
    JsonAdapter<MeetingTokenRequestBody.Payload>() {
  private val options: JsonReader.Options = JsonReader.Options.of("payload")

  private val payloadAdapter: JsonAdapter<PayloadData> = moshi.adapter<PayloadData>(PayloadData::class.java,
      emptySet(), "payload")

  override fun toString(): String = "GeneratedJsonAdapter(" +
      "MeetingTokenRequestBody.Payload)"

  override fun fromJson(reader: JsonReader): MeetingTokenRequestBody.Payload {
    var payload: PayloadData? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null fails here, with an error that names the property and the reader's
        // path.
        0 -> payload = payloadAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("payload", "payload", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing key leaves payload null after the loop, so reading fails here instead.
    return MeetingTokenRequestBody.Payload(
        payload = payload ?: throw Util.missingProperty("payload", "payload", reader)
    )
  }

  /**
   * The inner object is written by the same PayloadData adapter used for reading, so its key names
   * match on both sides.
   */
  override fun toJson(writer: JsonWriter, value: MeetingTokenRequestBody.Payload?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("payload")
    payloadAdapter.toJson(writer, value.payload)
    writer.endObject()
  }
}
