/*
 * Reads and writes Messages.Envelope, mapping message, messageState and isRead to the JSON keys
 * message, messageDeliveryStatus and isRead. message is required. The other two accept null and
 * are tracked in a bitmask, which, together with a cached reflected constructor, lets absent keys
 * take their declared defaults. Encoding writes all three keys in a fixed order.
 */
package com.torrotra.modules.network.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Messages_EnvelopeJsonAdapter(moshi: Moshi) : JsonAdapter<Messages.Envelope>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "message",
        "messageDeliveryStatus",
        "isRead")

    private val messageAdapter: JsonAdapter<Message> =
        moshi.adapter(Message::class.java, emptySet(), "message")

    /**
     * Nullable, so an explicit null for messageDeliveryStatus is stored rather than rejected.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "messageState")

    /**
     * Uses the boxed Boolean type so that a JSON null can pass through as null.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isRead")

    @Volatile
    private var constructorRef: Constructor<Messages.Envelope>? = null

    override fun toString(): String =
        "GeneratedJsonAdapter(${"Messages.Envelope"})"

    override fun fromJson(reader: JsonReader): Messages.Envelope {
        var message: Message? = null
        var messageState: String? = null
        var isRead: Boolean? = null
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null fails here at once; an absent key is caught only after the
                    // loop, by missingProperty below.
                    message = messageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
                        "message", reader)
                }
                1 -> {
                    messageState = stringAdapter.fromJson(reader)
                    // Clears bit 1 (-1 becomes -3), so the constructor takes the decoded value,
                    // even null, instead of the default.
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    isRead = booleanAdapter.fromJson(reader)
                    // Clears bit 2; after both optional keys are read the mask is -1 with bits 1
                    // and 2 cleared, that is -7.
                    mask0 = mask0 and 0xFFFFFFFB.toInt()
                }
            }
        }
        reader.endObject()
        var localConstructor = constructorRef
        if (localConstructor == null) {
            localConstructor = Messages.Envelope::class.java.getDeclaredConstructor(Message::class.java,
                String::class.java, Boolean::class.javaObjectType, Int::class.javaPrimitiveType!!,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
            constructorRef = localConstructor
        }
        // The trailing null fills the constructor's default-argument marker slot.
        return localConstructor!!.newInstance(message ?: throw Util.missingProperty("message", "message",
            reader), messageState, isRead, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: Messages.Envelope?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("message")
        messageAdapter.toJson(writer, value.message)
        writer.name("messageDeliveryStatus")
        stringAdapter.toJson(writer, value.messageState)
        writer.name("isRead")
        booleanAdapter.toJson(writer, value.isRead)
        writer.endObject()
    }
}
