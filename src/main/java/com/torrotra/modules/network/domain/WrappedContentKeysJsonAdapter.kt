/*
 * Reads and writes WrappedContentKeys with Moshi, passing the list under data to a
 * List<WrappedContentKey> adapter obtained from the same Moshi instance. Because data has a
 * default value, fromJson does not call the ordinary constructor. It records in a bitmask whether
 * data was present, then calls Kotlin's synthetic defaults constructor through reflection, which
 * is looked up once and cached. offset and totalMatched have no defaults and must appear in the
 * JSON.
 */
package com.torrotra.modules.network.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WrappedContentKeysJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<WrappedContentKeys>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
            "offset",
            "data",
            "totalMatched"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "offset")

    private val wrappedContentKeysAdapter =
            moshi.adapter<List<WrappedContentKey>>(Types.newParameterizedType(List::class.java, WrappedContentKey::class.java), emptySet(),
                    "wrappedContentKeys")

    /**
     * Cached reflective constructor; Volatile makes a lookup done on one thread visible to other
     * threads.
     */
    @Volatile
    private var constructorRef: Constructor<WrappedContentKeys>? = null

    override fun fromJson(reader: JsonReader): WrappedContentKeys {
        var offset: Int? = null
        var wrappedContentKeys: List<WrappedContentKey>? = null
        var totalMatched: Int? = null
        // A set bit i means parameter i takes its default value; all bits start set, and only bit
        // 1 (data) is ever cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> offset =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offset", "offset", reader)
                1 -> {
                    wrappedContentKeys =
                            wrappedContentKeysAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                                    "wrappedContentKeys", "data", reader)
                    // Clears bit 1: -1 and 0xFFFFFFFD gives -3, which tells the constructor to use
                    // the parsed list instead of emptyList().
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }
                2 -> totalMatched =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalMatched", "totalMatched", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The lookup signature is the three declared parameters, then the Int mask, then the
        // marker type that identifies the synthetic constructor; reflection runs only while
        // constructorRef is null.
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<WrappedContentKeys> = this.constructorRef ?:
                WrappedContentKeys::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, List::class.java,
                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                            this.constructorRef = it }

        // If data was absent, wrappedContentKeys is null and mask0 is still -1, so the constructor
        // ignores that null and uses the empty-list default; the final null fills the marker slot.
        return localConstructor.newInstance(
                offset ?: throw Util.missingProperty("offset", "offset", reader),
                wrappedContentKeys,
                totalMatched ?: throw Util.missingProperty("totalMatched", "totalMatched", reader),
                mask0,
                null
                )
    }

    override fun toJson(
        writer: JsonWriter,
        value: WrappedContentKeys?
    ) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("offset")
        intAdapter.toJson(writer, value.offset)
        writer.name("data")
        // The list is always written, even when it is empty, so every output object carries a data
        // key.
        wrappedContentKeysAdapter.toJson(writer, value.wrappedContentKeys)
        writer.name("totalMatched")
        intAdapter.toJson(writer, value.totalMatched)
        writer.endObject()
    }

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("WrappedContentKeys").append(')')
    }
}
