/*
 * Reads and writes Messages as a JSON object with one envelopes key, and hands the list itself to
 * an adapter for List<Messages.Envelope> taken from the given Moshi. Decoding records which keys
 * were read in a bitmask. It then calls a cached reflected constructor with that mask, so an
 * absent envelopes key falls back to the declared default instead of failing.
 */
package com.torrotra.modules.network.domain

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MessagesJsonAdapter(moshi: Moshi) : JsonAdapter<Messages>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "envelopes")

    private val envelopesAdapter: JsonAdapter<List<Messages.Envelope>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            Messages.Envelope::class.java), emptySet(), "envelopes")

    @Volatile
    private var constructorRef: Constructor<Messages>? = null

    override fun toString(): String =
        "GeneratedJsonAdapter(${"Messages"})"

    override fun fromJson(reader: JsonReader): Messages {
        var envelopes: List<Messages.Envelope>? = null
        // Every bit starts set, so every defaulted parameter takes its default; reading a key
        // clears its bit.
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
                    envelopes = envelopesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("envelopes",
                        "envelopes", reader)
                    // Clears bit 0: -1 and 0xFFFFFFFE gives -2, so the constructor keeps the
                    // decoded list.
                    mask0 = mask0 and 0xFFFFFFFE.toInt()
                }
            }
        }
        reader.endObject()
        // The constructor is looked up once and cached in the volatile field; copying it to a
        // local keeps the null check and the call on the same value.
        var localConstructor = constructorRef
        if (localConstructor == null) {
            localConstructor = Messages::class.java.getDeclaredConstructor(List::class.java,
                Int::class.javaPrimitiveType!!, Util.DEFAULT_CONSTRUCTOR_MARKER)
            constructorRef = localConstructor
        }
        return localConstructor!!.newInstance(envelopes, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: Messages?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("envelopes")
        envelopesAdapter.toJson(writer, value.envelopes)
        writer.endObject()
    }
}
