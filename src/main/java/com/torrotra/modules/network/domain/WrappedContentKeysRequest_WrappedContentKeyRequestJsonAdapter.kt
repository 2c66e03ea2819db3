/*
 * Converts a WrappedContentKeyRequest to and from a JSON object with the keys "threadId" and
 * "rotationId". The Kotlin property conversationId is carried under the JSON name "threadId".
 * Reading matches each key against a fixed options table by index, hands each value to a String or
 * Long adapter obtained from Moshi, and builds the object only after the closing brace. Writing
 * emits the same two keys in the same order.
 */
package com.torrotra.modules.network.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class WrappedContentKeysRequest_WrappedContentKeyRequestJsonAdapter(moshi: Moshi) :
  JsonAdapter<WrappedContentKeysRequest.WrappedContentKeyRequest>() {
  /**
   * The index order matters: selectName returns 0 for "threadId" and 1 for "rotationId", and
   * fromJson's branches rely on those numbers.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("threadId", "rotationId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "conversationId")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "rotationId")

  public override fun toString(): String = buildString(72) {
      append("GeneratedJsonAdapter(").append("WrappedContentKeysRequest.WrappedContentKeyRequest").append(')') }

  public override fun fromJson(reader: JsonReader): WrappedContentKeysRequest.WrappedContentKeyRequest {
    // Both start as null, so a null left after the loop means the key never appeared, which is
    // reported as a missing property rather than an explicit null.
    var conversationId: String? = null
    var rotationId: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null under "threadId" fails at once, with an error naming both the property and
        // the JSON key.
        0 -> conversationId = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("conversationId", "threadId", reader)
        1 -> rotationId = longAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("rotationId", "rotationId", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If a key appears twice, the last value read wins; if either key is absent, construction
    // throws missingProperty.
    return WrappedContentKeysRequest.WrappedContentKeyRequest(
        conversationId = conversationId ?: throw Util.missingProperty("conversationId", "threadId",
            reader),
        rotationId = rotationId ?: throw Util.missingProperty("rotationId", "rotationId", reader)
    )
  }

  public override fun toJson(writer: JsonWriter,
      wrappedContentKeyRequest: WrappedContentKeysRequest.WrappedContentKeyRequest?) {
    // A null value is rejected instead of being written as JSON null.
    if (wrappedContentKeyRequest == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // The key names written here match the options table, so output from toJson reads back through
    // fromJson.
    writer.name("threadId")
    stringAdapter.toJson(writer, wrappedContentKeyRequest.conversationId)
    writer.name("rotationId")
    longAdapter.toJson(writer, wrappedContentKeyRequest.rotationId)
    writer.endObject()
  }
}
