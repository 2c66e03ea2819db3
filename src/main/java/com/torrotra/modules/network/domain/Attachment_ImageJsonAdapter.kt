/*
 * Converts an Attachment.Image to and from a JSON object whose one known key is "600". fromJson
 * skips unknown names, reads that key's string, and builds the Image through a cached reflected
 * constructor. The constructor's mask says whether the key was seen. toJson writes that key from
 * large.
 */
package com.torrotra.modules.network.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Attachment_ImageJsonAdapter(moshi: Moshi) : JsonAdapter<Attachment.Image>() {
    private val jsonOptions: JsonReader.Options = JsonReader.Options.of("600")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "large")

    @Volatile
    private var constructorRef: Constructor<Attachment.Image>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"Attachment.Image"})"
    }

    override fun fromJson(reader: JsonReader): Attachment.Image {
        var large: String? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(jsonOptions)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    large = stringAdapter.fromJson(reader)
                    // Clearing bit 0 marks large as supplied, even as null. If the key never
                    // appears, the bit stays set and the constructor applies the default, so an
                    // empty object yields large = null.
                    mask0 = mask0 and 0x00000001.inv()
                }
            }
        }
        reader.endObject()
        // Looked up once and cached: the String parameter, then the int mask and the marker type,
        // which must match the declared property exactly.
        val localConstructor: Constructor<Attachment.Image> = this.constructorRef ?: Attachment.Image::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
        }
        return localConstructor.newInstance(large, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: Attachment.Image?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("600")
        stringAdapter.toJson(writer, value.large)
        writer.endObject()
    }
}
