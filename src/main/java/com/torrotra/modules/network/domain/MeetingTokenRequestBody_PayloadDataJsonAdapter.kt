/*
 * Reads and writes PayloadData, mapping the JSON keys streamId, roomId and tokenContext to
 * conversationId, meetingRoomId and tokenContext. All three go through one shared nullable String
 * adapter. Reading collects the values into locals plus a bitmask, then calls the Kotlin
 * default-arguments constructor, so only tokenContext can fall back to its declared default.
 */
package com.torrotra.modules.network.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

// @formatter:off
internal class MeetingTokenRequestBody_PayloadDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<MeetingTokenRequestBody.PayloadData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("streamId", "roomId",
      "tokenContext")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "conversationId")

  @Volatile
  private var constructorRef: Constructor<MeetingTokenRequestBody.PayloadData>? = null

  override fun toString(): String = "GeneratedJsonAdapter(" +
      "MeetingTokenRequestBody.PayloadData)"

  override fun fromJson(reader: JsonReader): MeetingTokenRequestBody.PayloadData {
    var conversationId: String? = null
    var meetingRoomId: String? = null
    var tokenContext: String? = null
    // Bit 2 belongs to tokenContext, the third parameter; the other two parameters have no
    // default, so their bits have no effect.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> conversationId = stringAdapter.fromJson(reader)
        1 -> meetingRoomId = stringAdapter.fromJson(reader)
        2 -> {
          tokenContext = stringAdapter.fromJson(reader)
          // 0xfffffffb clears bit 2, turning -1 into -5, so a present key bypasses the default
          // even when its value is null.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val localConstructor: Constructor<MeetingTokenRequestBody.PayloadData> = this.constructorRef ?:
        MeetingTokenRequestBody.PayloadData::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Example: {"streamId":"a"} leaves mask0 at -1, so the result is ("a", null,
    // "realtime-media"); adding "tokenContext":null gives ("a", null, null).
    return localConstructor.newInstance(
        conversationId,
        meetingRoomId,
        tokenContext,
        mask0,
        null
    )
  }

  /**
   * Every key is written each time, in the fixed order streamId, roomId, tokenContext, matching
   * the reading order in options.
   */
  override fun toJson(writer: JsonWriter, value: MeetingTokenRequestBody.PayloadData?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("streamId")
    stringAdapter.toJson(writer, value.conversationId)
    writer.name("roomId")
    stringAdapter.toJson(writer, value.meetingRoomId)
    writer.name("tokenContext")
    stringAdapter.toJson(writer, value.tokenContext)
    writer.endObject()
  }
}
