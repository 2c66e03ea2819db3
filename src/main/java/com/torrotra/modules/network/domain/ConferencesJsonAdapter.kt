/*
 * Turns a JSON object holding a "conferences" array into a Conferences instance and back, passing
 * each list element to the Conference adapter obtained from Moshi. fromJson reads the field, then
 * builds the object through a constructor found by reflection and cached in constructorRef, while
 * toJson writes that same single key.
 */
package com.torrotra.modules.network.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ConferencesJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Conferences>() {
  private val options: JsonReader.Options = JsonReader.Options.of("conferences")

  private val conferencesAdapter: JsonAdapter<List<Conference>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Conference::class.java),
      emptySet(), "conferences")

  @Volatile
  private var constructorRef: Constructor<Conferences>? = null

  override fun toString(): String = "GeneratedJsonAdapter(Conferences)"

  override fun fromJson(reader: JsonReader): Conferences {
    var conferences: List<Conference>? = null
    // Bit 0 set means the conferences argument was not read, so the constructor falls back to its
    // default value; reading the key clears the bit, turning -1 into -2.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for the key is rejected here rather than passed to the
          // constructor.
          conferences = conferencesAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("conferences", "conferences", reader)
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
    // The reflective lookup runs on the first call only, and later calls reuse the stored
    // constructor.
    @Suppress("UNCHECKED_CAST")
    val localConstructorRef = this.constructorRef ?:
        Conferences::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructorRef.newInstance(
        conferences,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: Conferences?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The output is always an object with exactly the conferences key, even when the list is
    // empty.
    writer.beginObject()
    writer.name("conferences")
    conferencesAdapter.toJson(writer, value.conferences)
    writer.endObject()
  }
}
