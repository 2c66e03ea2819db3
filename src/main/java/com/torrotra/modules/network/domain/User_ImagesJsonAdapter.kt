/*
 * Reads and writes User.Images with Moshi. Both keys are optional, so fromJson records in a bit
 * mask which of them were present. It then builds the object through the Kotlin default-argument
 * constructor. Absent fields take their declared defaults, while present ones keep the parsed
 * value, even a JSON null. The constructor found by reflection is cached in a volatile field and
 * reused by later calls.
 */
package com.torrotra.modules.network.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class User_ImagesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<User.Images>() {
    private val options: JsonReader.Options = JsonReader.Options.of("500", "150")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet<Annotation>(), "imageUrl500")
    @Volatile
    private var constructorRef: Constructor<User.Images>? = null

    override fun fromJson(reader: JsonReader): User.Images {
        var imageUrl500: String? = null
        var imageUrl150: String? = null
        // All bits start set; a set bit tells the constructor to use that parameter's default, and
        // a cleared bit marks a value read from JSON.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // imageUrl500
                    imageUrl500 = stringAdapter.fromJson(reader)
                    // AND with -2 clears bit 0, the bit for imageUrl500.
                    mask0 = mask0 and -2
                }
                1 -> {
                    // imageUrl150
                    imageUrl150 = stringAdapter.fromJson(reader)
                    // AND with -3 clears bit 1. With both keys read the mask ends at -4; with
                    // neither it stays -1.
                    mask0 = mask0 and -3
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Two first calls at the same moment may each look up the constructor; either result can
        // be used, so the overlap only repeats the lookup.
        val localConstructor = constructorRef ?: User.Images::class.java.getDeclaredConstructor(String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            constructorRef = it
        }
        // The trailing null fills the marker parameter of the default-argument constructor.
        return localConstructor.newInstance(
            imageUrl500,
            imageUrl150,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: User.Images?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both keys are always written, even when a URL is null.
        writer.beginObject()
        writer.name("500")
        stringAdapter.toJson(writer, value.imageUrl500)
        writer.name("150")
        stringAdapter.toJson(writer, value.imageUrl150)
        writer.endObject()
    }

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("User.Images").append(')')
    }
}
