/*
 * Converts ConferenceV1 to and from JSON with Moshi, mapping keys such as "roomId", "streamId" and
 * "isStoped" onto differently named Kotlin properties. fromJson matches each key against options
 * and hands the value to one of six typed delegate adapters, built once from the Moshi instance.
 * It also records in a bit mask which defaulted parameters were read. It then builds the object
 * through Kotlin's synthetic defaults constructor, which is looked up by reflection once and
 * cached. toJson writes the twelve keys back in a fixed order.
 */
package com.torrotra.modules.network.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class ConferenceV1JsonAdapter(
  moshi: Moshi
) : JsonAdapter<ConferenceV1>() {
  /**
   * selectName returns the position of a key in this list, so the when branches in fromJson depend
   * on this order; adding or reordering a key means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("initiatorId", "maxGroupSize", "roomId",
      "streamId", "isStoped", "startAudioMuted", "startVideoMuted", "userIds", "invitedUserIds",
      "timestamp", "elapsedTime", "isJoined")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "initiatorId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "maxGroupSize")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isStopped")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.java, emptySet(), "startAudioMuted")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "userIds")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "timestamp")

  @Volatile
  private var constructorRef: Constructor<ConferenceV1>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("ConferenceV1").append(')')
  }

  override fun fromJson(reader: JsonReader): ConferenceV1 {
    // Has one bit per constructor parameter, by position; a set bit tells the synthetic
    // constructor to use the declared default. Starting at -1 means every default applies until
    // its key is read.
    var mask0 = -1
    reader.beginObject()
    var initiatorId: String? = null
    var maxGroupSize: String? = null
    var roomId: String? = null
    var streamId: String? = null
    // Nullable holders let the code tell an absent key from a value that was read, even for
    // primitive fields.
    var isStopped: Boolean? = null
    var startAudioMuted: Boolean? = null
    var startVideoMuted: Boolean? = null
    var userIds: List<String>? = null
    var invitedUserIds: List<String>? = null
    var timestamp: Long? = null
    var elapsedTime: Long? = null
    var isJoined: Boolean? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
          -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            // skipValue consumes the whole value, including nested objects or arrays, so an
            // unknown key leaves the reader at the next name.
            reader.skipValue()
          }
          0 -> {
              // This is a required property: an explicit JSON null fails here with unexpectedNull,
              // while an absent key fails later with missingProperty.
              initiatorId = stringAdapter.fromJson(reader) ?:
                  throw Util.unexpectedNull("initiatorId", "initiatorId", reader)
          }
          1 -> {
              maxGroupSize = nullableStringAdapter.fromJson(reader)
              // 0xfffffffd clears bit 1, the position of maxGroupSize, so the value read, even
              // null, is passed instead of the default.
              mask0 = mask0 and 0xfffffffd.toInt()
          }
          2 -> {
              roomId = nullableStringAdapter.fromJson(reader)
              mask0 = mask0 and 0xfffffffb.toInt()
          }
          3 -> {
              streamId = stringAdapter.fromJson(reader) ?:
                  throw Util.unexpectedNull("conversationId", "streamId", reader)
          }
          4 -> {
              isStopped = booleanAdapter.fromJson(reader) ?:
                  throw Util.unexpectedNull("isStopped", "isStoped", reader)
          }
          5 -> {
              startAudioMuted = nullableBooleanAdapter.fromJson(reader)
              // Clears bit 5. For example, "startAudioMuted": null clears the bit and yields a
              // null property, while omitting the key keeps the bit set and yields the default
              // false.
              mask0 = mask0 and 0xffffffdf.toInt()
          }
          6 -> {
              startVideoMuted = nullableBooleanAdapter.fromJson(reader)
              mask0 = mask0 and 0xffffffbf.toInt()
          }
          7 -> {
              userIds = listOfStringAdapter.fromJson(reader)
              mask0 = mask0 and 0xffffff7f.toInt()
          }
          8 -> {
              invitedUserIds = listOfStringAdapter.fromJson(reader)
              mask0 = mask0 and 0xfffffeff.toInt()
          }
          9 -> {
              timestamp = longAdapter.fromJson(reader) ?:
                  throw Util.unexpectedNull("timestamp", "timestamp", reader)
          }
          10 -> {
              elapsedTime = longAdapter.fromJson(reader) ?:
                  throw Util.unexpectedNull("elapsedTime", "elapsedTime", reader)
          }
          11 -> {
              isJoined = nullableBooleanAdapter.fromJson(reader)
              // 0xfffff7ff clears bit 11, the position of isJoined, the last regular parameter.
              mask0 = mask0 and 0xfffff7ff.toInt()
          }
      }
    }
    reader.endObject()
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<ConferenceV1> = this.constructorRef ?: ConferenceV1::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType, Boolean::class.javaObjectType, List::class.java, List::class.java, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Arguments follow the declared parameter order, then mask0 and a null marker, matching the
    // types given to getDeclaredConstructor. Required fields throw missingProperty here if their
    // key never appeared, and parameters whose bit is still set ignore the null passed for them.
    return localConstructor.newInstance(
        initiatorId ?: throw Util.missingProperty("initiatorId", "initiatorId", reader),
        maxGroupSize,
        roomId,
        streamId ?: throw Util.missingProperty("conversationId", "streamId", reader),
        isStopped ?: throw Util.missingProperty("isStopped", "isStoped", reader),
        startAudioMuted,
        startVideoMuted,
        userIds,
        invitedUserIds,
        timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader),
        elapsedTime ?: throw Util.missingProperty("elapsedTime", "elapsedTime", reader),
        isJoined,
        mask0,
        null
        )
  }

  override fun toJson(writer: JsonWriter, value_: ConferenceV1?) {
    if (value_ == null) {
      // This adapter rejects null values; callers that need null output must wrap it with
      // nullSafe().
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Keys match the Json annotations, so the output reads back through fromJson unchanged.
    writer.name("initiatorId")
    stringAdapter.toJson(writer, value_.initiatorId)

    writer.name("maxGroupSize")
    // With Moshi's default writer settings, a null value is dropped along with its name.
    nullableStringAdapter.toJson(writer, value_.maxGroupSize)

    writer.name("roomId")
    nullableStringAdapter.toJson(writer, value_.meetingRoomId)

    writer.name("streamId")
    stringAdapter.toJson(writer, value_.conversationId)

    writer.name("isStoped")
    booleanAdapter.toJson(writer, value_.isStopped)

    writer.name("startAudioMuted")
    nullableBooleanAdapter.toJson(writer, value_.startAudioMuted)

    writer.name("startVideoMuted")
    nullableBooleanAdapter.toJson(writer, value_.startVideoMuted)

    writer.name("userIds")
    listOfStringAdapter.toJson(writer, value_.userIds)

    writer.name("invitedUserIds")
    listOfStringAdapter.toJson(writer, value_.invitedUserIds)

    writer.name("timestamp")
    longAdapter.toJson(writer, value_.timestamp)

    writer.name("elapsedTime")
    longAdapter.toJson(writer, value_.elapsedTime)

    writer.name("isJoined")
    nullableBooleanAdapter.toJson(writer, value_.isJoined)

    writer.endObject()
  }
}
