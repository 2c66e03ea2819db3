/*
 * Reads and writes Message.Entities as a JSON object with one known field, "userMentions", which
 * maps to the mentions list; any other name is skipped. Building the object goes through Kotlin's
 * default-argument constructor, so an absent "userMentions" leaves the class's own default in
 * place. That constructor is cached after its first lookup.
 */
package com.torrotra.modules.network.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Message_EntitiesJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Message.Entities>() {
  private val options: JsonReader.Options = JsonReader.Options.of("userMentions")

  private val userMentionsAdapter: JsonAdapter<List<Message.UserMention>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      Message.UserMention::class.java), emptySet(), "mentions")

  @Volatile
  private var constructorRef: Constructor<Message.Entities>? = null

  override fun toString(): String = buildString {
    append("GeneratedJsonAdapter(").append("Message.Entities").append(')') }

  override fun fromJson(reader: JsonReader): Message.Entities {
    // Bit 0 stands for mentions: {"userMentions": []} clears it, giving mask -2 so the empty list
    // is used, while {} keeps -1 and the default applies.
    var mask = -1
    var mentions: List<Message.UserMention>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit null list throws instead of falling back to the default.
          mentions = userMentionsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mentions",
              "userMentions", reader)
          mask = mask and 0xfffffffe.toInt()
        }
        else -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // The lookup needs the List parameter, then the Int mask, then the marker, matching the
    // default-argument constructor's shape.
    val localConstructor = constructorRef ?:
        Message.Entities::class.java.getDeclaredConstructor(List::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also { constructorRef = it }

    return localConstructor.newInstance(mentions, mask, null)
  }

  override fun toJson(writer: JsonWriter, value_: Message.Entities?) {
    // Null is refused here; wrap the adapter with nullSafe() to allow it.
    if (value_ == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("userMentions")
    userMentionsAdapter.toJson(writer, value_.mentions)
    writer.endObject()
  }
}
