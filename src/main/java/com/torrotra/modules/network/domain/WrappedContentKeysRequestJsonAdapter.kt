/*
 * Reads and writes WrappedContentKeysRequest with Moshi; the nested entries go through a
 * List<WrappedContentKeyRequest> adapter taken from the same Moshi instance. Because the only
 * field has a default, fromJson records in a bitmask whether data appeared. It then builds the
 * object through Kotlin's synthetic defaults constructor, which is found by reflection on first
 * use and cached. An object without data therefore yields an empty list, not an error.
 */
package com.torrotra.modules.network.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WrappedContentKeysRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<WrappedContentKeysRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")

    private val wrappedContentKeysAdapter = moshi.adapter<List<WrappedContentKeysRequest.WrappedContentKeyRequest>>(Types.newParameterizedType(List::class.java,
            WrappedContentKeysRequest.WrappedContentKeyRequest::class.java), emptySet(),
            "wrappedContentKeys")

    @Volatile
    private var constructorRef: Constructor<WrappedContentKeysRequest>? = null

    override fun fromJson(reader: JsonReader): WrappedContentKeysRequest {
        var wrappedContentKeys: List<WrappedContentKeysRequest.WrappedContentKeyRequest>? = null
        // Bit 0 stands for the only parameter, data; it starts set, so the default applies unless
        // the key is read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    wrappedContentKeys =
                            wrappedContentKeysAdapter.fromJson(reader)
                                    ?: throw Util.unexpectedNull(
                                    "wrappedContentKeys", "data", reader)
                    // -1 and 0xFFFFFFFE gives -2, which clears bit 0 so the parsed list is passed
                    // through.
                    mask0 = mask0 and 0xFFFFFFFe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The parameters are the list, the Int mask, then the marker type; the reflective lookup
        // happens only while constructorRef is still null.
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<WrappedContentKeysRequest> = this.constructorRef ?:
                WrappedContentKeysRequest::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it }

        // An explicit null for data throws earlier, so a null list reaches this point only when
        // data was missing, and the mask then tells the constructor to replace it with the
        // default.
        return localConstructor.newInstance(wrappedContentKeys, mask0, null)
    }

    override fun toJson(
        writer: JsonWriter,
        value: WrappedContentKeysRequest?
    ) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        wrappedContentKeysAdapter.toJson(writer, value.wrappedContentKeys)
        writer.endObject()
    }

    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("WrappedContentKeysRequest")
                .append(')')
    }
}
