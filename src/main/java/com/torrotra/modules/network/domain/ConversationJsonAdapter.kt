/*
 * Converts Conversation objects to and from JSON objects whose keys (threadId, creationTime,
 * instantChatView, roomView, type, messageDeliveryStatus, lastSocialMessage) differ from the
 * Kotlin property names. Reading matches each key against a precomputed options table and hands
 * each value to a Moshi adapter for its type. The results are collected in locals before the
 * object is built. Optional fields are tracked in a bitmask passed to Conversation's synthetic
 * defaults constructor, which is found by reflection once and cached. Writing emits every key in a
 * fixed order.
 */
package com.torrotra.modules.network.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ConversationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Conversation>() {

    /**
     * Option indexes 0 to 6 follow this key order, and the when branches in fromJson depend on it,
     * so reordering keys without renumbering the branches would assign values to the wrong fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("threadId", "creationTime", "instantChatView",
                "roomView", "type", "messageDeliveryStatus", "lastSocialMessage")

    /**
     * Shared by threadId and type, both of which are required non-null strings.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Looked up for the primitive long, so creationTime must be a JSON number and null is
     * rejected.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "creationTimestamp")

    private val instantChatAdapter: JsonAdapter<Conversation.InstantChat?> =
        moshi.adapter(Conversation.InstantChat::class.java, emptySet(), "instantChat")

    private val roomAdapter: JsonAdapter<Conversation.Room?> =
        moshi.adapter(Conversation.Room::class.java, emptySet(), "room")

    /**
     * A separate nullable String adapter for messageDeliveryStatus, which, unlike threadId and
     * type, may be absent or null.
     */
    private val lastMessageStateAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "lastMessageState")

    private val lastMessageAdapter: JsonAdapter<Message?> =
        moshi.adapter(Message::class.java, emptySet(), "lastMessage")

    @Volatile
    private var constructorRef: Constructor<Conversation>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Conversation)"

    /**
     * Reads one JSON object and keeps the last value seen for a repeated key. Required fields fail
     * with unexpectedNull when they are present as null, and with missingProperty when they are
     * still absent after the object ends.
     */
    override fun fromJson(reader: JsonReader): Conversation? {
        reader.beginObject()
        var id: String? = null
        var timestamp : Long? = null
        var instantChat: Conversation.InstantChat? = null
        var room: Conversation.Room? = null
        var type: String? = null
        var lastMessageState: String? = null
        var lastSocialMessage: Message? = null

        // Each cleared bit marks an optional parameter that was present in the JSON
        var mask: Int = 0xFFFFFFFF.toInt()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key is skipped together with its whole value, including any
                    // nested object or array.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("id", "threadId", reader)
                1 -> timestamp = longAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("creationTimestamp", "creationTime", reader)
                2 -> {
                    instantChat = instantChatAdapter.fromJson(reader)
                    // Clears bit 2, which matches instantChat's position as the third constructor
                    // parameter. Bits 3, 5 and 6 below likewise match room, lastMessageState and
                    // lastMessage.
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    room = roomAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> type = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("type", "type", reader)
                5 -> {
                    // An explicit JSON null still clears the bit, so null is passed instead of the
                    // declared default.
                    lastMessageState = lastMessageStateAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    lastSocialMessage = lastMessageAdapter.fromJson(reader)
                    // Example: if only roomView and lastSocialMessage appear, mask is 0xFFFFFFFF
                    // and 0xfffffff7 and 0xffffffbf = 0xFFFFFFB7. Bits 2 and 5 stay set, so
                    // instantChat and lastMessageState take the defaults declared in Conversation.
                    mask = mask and 0xffffffbf.toInt()
                }
            }
        }
        reader.endObject()
        var localConstructor: Constructor<Conversation>? = this.constructorRef
        if (localConstructor == null) {
            // The synthetic constructor takes the seven properties in declaration order, followed
            // by the Int bitmask and a DefaultConstructorMarker, and the marker argument is passed
            // as null.
            localConstructor = Conversation::class.java.getDeclaredConstructor(String::class.java,
                    Long::class.javaPrimitiveType, Conversation.InstantChat::class.java,
                    Conversation.Room::class.java, String::class.java, String::class.java, Message::class.java, Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = localConstructor
        }

        // Required values are checked here in parameter order, so an object missing several of
        // them reports only the first: threadId, then creationTime, then type.
        return localConstructor!!.newInstance(
                id ?: throw Util.missingProperty("id", "threadId", reader),
                timestamp ?: throw Util.missingProperty("creationTimestamp", "creationTime", reader),
                instantChat,
                room,
                type ?: throw Util.missingProperty("type", "type", reader),
                lastMessageState,
                lastSocialMessage, mask, null)
    }

    /**
     * A null Conversation is rejected, so callers that need null output must wrap this adapter
     * with nullSafe. Keys are written in this order whatever order they were read in.
     */
    override fun toJson(writer: JsonWriter, value: Conversation?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("threadId")
        this.stringAdapter.toJson(writer, value.id)
        writer.name("creationTime")
        this.longAdapter.toJson(writer, value.creationTimestamp)
        writer.name("instantChatView")
        this.instantChatAdapter.toJson(writer, value.instantChat)
        writer.name("roomView")
        this.roomAdapter.toJson(writer, value.room)
        writer.name("type")
        this.stringAdapter.toJson(writer, value.type)
        writer.name("messageDeliveryStatus")
        this.lastMessageStateAdapter.toJson(writer, value.lastMessageState)
        writer.name("lastSocialMessage")
        // The property is lastMessage but the key is lastSocialMessage, which matches option index
        // 6 on the read side.
        this.lastMessageAdapter.toJson(writer, value.lastMessage)
        writer.endObject()
    }
}
