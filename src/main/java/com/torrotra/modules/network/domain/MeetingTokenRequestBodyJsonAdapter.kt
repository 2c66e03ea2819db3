/*
 * Reads and writes MeetingTokenRequestBody as an object with one "requests" array, passing the
 * elements to the List<Payload> adapter obtained from Moshi. On reading, it records in a bitmask
 * which fields were present. It then builds the object through the Kotlin default-arguments
 * constructor, so a missing "requests" falls back to the empty list.
 */
package com.torrotra.modules.network.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.torrotra.modules.network.domain.MeetingTokenRequestBody.Payload
import java.lang.reflect.Constructor

// @formatter:off
class MeetingTokenRequestBodyJsonAdapter(moshi: Moshi) :
    JsonAdapter<MeetingTokenRequestBody>() {
  private val options: JsonReader.Options = JsonReader.Options.of("requests")

  private val requestsAdapter: JsonAdapter<List<Payload>> =
      moshi.adapter<List<Payload>>(Types.newParameterizedType(List::class.java,
      Payload::class.java), emptySet(), "requests")

  /**
   * The constructor is looked up by reflection on the first read and then cached. The field is
   * volatile so other threads see the cached value, and a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<MeetingTokenRequestBody>? = null

  override fun toString(): String = "GeneratedJsonAdapter(MeetingTokenRequestBody)"

  override fun fromJson(reader: JsonReader): MeetingTokenRequestBody {
    var requests: List<Payload>? = null
    // -1 sets every bit, meaning each default is used; reading "requests" clears bit 0, giving -2.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit null list is rejected rather than replaced by the default.
          requests = requestsAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("requests", "requests", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val localConstructor: Constructor<MeetingTokenRequestBody> = this.constructorRef ?:
        MeetingTokenRequestBody::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(requests, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: MeetingTokenRequestBody?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("requests")
    requestsAdapter.toJson(writer, value.requests)
    writer.endObject()
  }
}
