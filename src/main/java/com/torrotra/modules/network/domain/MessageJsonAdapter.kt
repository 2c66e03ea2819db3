/*
 * Converts a Message to and from a JSON object whose field names differ from several Kotlin
 * property names, for example "threadId" for conversationId, "from" for sender and "text" for
 * encryptedBody. Reading walks the object once and matches each name against a fixed option table.
 * Each value is handed to a child adapter obtained from the Moshi instance. The Message is then
 * built through Kotlin's default-argument constructor, driven by a bit mask of supplied fields.
 * Writing emits every field in one fixed order. The reflective constructor is looked up on first
 * read and cached in a volatile field shared by all later calls.
 */
package com.torrotra.modules.network.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("UNCHECKED_CAST")
class MessageJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Message>() {
  /**
   * The position of each name here is the index that selectName returns, and it must match the
   * numbered branches in fromJson; inserting a name in the middle shifts every later branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("messageId", "threadId", "from",
      "objectHash", "ingestionDate", "text", "version", "isPrivate", "suppressed", "attachments",
      "customEntities", "encryptedEntities", "entities")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val senderAdapter: JsonAdapter<Message.Sender> = moshi.adapter(Message.Sender::class.java,
      emptySet(), "sender")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "objectHash")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "ingestionTimestamp")

  /**
   * The boxed Boolean type lets isPrivate and isSuppressed stay null when they are absent or
   * explicitly null.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "isPrivate")

  private val attachmentsAdapter: JsonAdapter<List<Attachment>> = moshi.adapter(Types.newParameterizedType(List::class.java, Attachment::class.java), emptySet(), "attachments")

  private val entitiesAdapter: JsonAdapter<Message.Entities> = moshi.adapter(Message.Entities::class.java, emptySet(), "entities")

  /**
   * The volatile field lets other threads see the cached constructor; two threads racing on the
   * first read each look it up and store the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<Message>? = null

  override fun toString(): String = buildString {
    append("GeneratedJsonAdapter(").append("Message").append(')') }

  override fun fromJson(reader: JsonReader): Message {
    // A set bit tells the default-argument constructor to use the property's default value, and -1
    // starts with every bit set. Clearing bit 9 (0x200) marks attachments as supplied and clearing
    // bit 12 (0x1000) marks entities. So a JSON object containing only "attachments" ends with
    // mask 0xfffffdff.
    var mask = -1
    var messageId: String? = null
    var conversationId: String? = null
    var sender: Message.Sender? = null
    var objectHash: String? = null
    var ingestionTimestamp: Long? = null
    var encryptedBody: String? = null
    var type: String? = null
    var isPrivate: Boolean? = null
    var isSuppressed: Boolean? = null
    var attachments: List<Attachment>? = null
    var encryptedCustomEntities: String? = null
    var encryptedEntities: String? = null
    var entities: Message.Entities? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for a name not in the table, and that unknown field is skipped with
      // its value.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // An explicit JSON null for a required field throws here, while an absent field is only
        // caught after the loop by missingProperty.
        0 -> messageId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "id", "messageId",
            reader)
        1 -> conversationId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "conversationId",
            "threadId", reader)
        // sender, objectHash, text, isPrivate and suppressed are all optional; if their names
        // never appear, they stay null.
        2 -> sender = senderAdapter.fromJson(reader)
        3 -> objectHash = nullableStringAdapter.fromJson(reader)
        4 -> ingestionTimestamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "ingestionTimestamp",
            "ingestionDate", reader)
        5 -> encryptedBody = nullableStringAdapter.fromJson(reader)
        6 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "version",
            reader)
        7 -> isPrivate = booleanAdapter.fromJson(reader)
        8 -> isSuppressed = booleanAdapter.fromJson(reader)
        // attachments rejects an explicit null, but if the field is absent, bit 9 stays set and
        // Message's default is used.
        9 -> {
          attachments = attachmentsAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("attachments", "attachments", reader)
          mask = mask and 0xfffffdff.toInt()
        }
        10 -> encryptedCustomEntities = nullableStringAdapter.fromJson(reader)

        11 -> encryptedEntities = nullableStringAdapter.fromJson(reader)

        12 -> {
          entities = entitiesAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("entities", "entities", reader)
          mask = mask and 0xffffefff.toInt()
        }
      }
    }
    reader.endObject()
    // The parameter types must follow Message's primary constructor order exactly, followed by the
    // Int mask and the default-constructor marker; any mismatch fails the lookup at runtime.
    val localConstructor = constructorRef
        ?: Message::class.java.getDeclaredConstructor(String::class.java, String::class.java, Message.Sender::class.java, String::class.java, Long::class.javaPrimitiveType, String::class.java, String::class.java, Boolean::class.javaObjectType, Boolean::class.javaObjectType, List::class.java, String::class.java, String::class.java, Message.Entities::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { constructorRef = it }
    // Required values still null here were never present in the JSON, so they throw
    // missingProperty with both the property name and the JSON name; the final null fills the
    // marker slot.
    return localConstructor.newInstance(
        messageId ?: throw Util.missingProperty("id", "messageId", reader),
        conversationId ?: throw Util.missingProperty("conversationId", "threadId", reader),
        sender,
        objectHash,
        ingestionTimestamp ?: throw Util.missingProperty("ingestionTimestamp", "ingestionDate",
            reader),
        encryptedBody,
        type ?: throw Util.missingProperty("type", "version", reader),
        isPrivate,
        isSuppressed,
        attachments,
        encryptedCustomEntities,
        encryptedEntities,
        entities,
        mask,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: Message?) {
    // A null Message is refused; callers that need to write null must wrap the adapter with
    // nullSafe().
    if (value_ == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    // The names written here mirror the option table, so output from toJson reads back through
    // fromJson to the same field mapping.
    writer.name("messageId")
    stringAdapter.toJson(writer, value_.id)
    writer.name("threadId")
    stringAdapter.toJson(writer, value_.conversationId)
    writer.name("from")
    senderAdapter.toJson(writer, value_.sender)
    writer.name("objectHash")
    nullableStringAdapter.toJson(writer, value_.objectHash)
    writer.name("ingestionDate")
    longAdapter.toJson(writer, value_.ingestionTimestamp)
    writer.name("text")
    nullableStringAdapter.toJson(writer, value_.encryptedBody)
    writer.name("version")
    stringAdapter.toJson(writer, value_.type)
    writer.name("isPrivate")
    booleanAdapter.toJson(writer, value_.isPrivate)
    writer.name("suppressed")
    booleanAdapter.toJson(writer, value_.isSuppressed)
    writer.name("attachments")
    attachmentsAdapter.toJson(writer, value_.attachments)
    writer.name("customEntities")
    nullableStringAdapter.toJson(writer, value_.encryptedCustomEntities)
    writer.name("encryptedEntities")
    nullableStringAdapter.toJson(writer, value_.encryptedEntities)
    writer.name("entities")
    entitiesAdapter.toJson(writer, value_.entities)
    writer.endObject()
  }
}
