/*
 * Converts an Attachment to and from a JSON object with Moshi. fromJson matches each name against
 * jsonOptions and reads its value with the child adapter for its type. It then builds the
 * Attachment through a cached reflected constructor that also takes a bit mask of which optional
 * values were seen. toJson writes the properties back under the same keys.
 */
package com.torrotra.modules.network.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AttachmentJsonAdapter(moshi: Moshi) : JsonAdapter<Attachment>() {
    /**
     * selectName returns a position in this list, so this order must match the branches of
     * fromJson's when.
     */
    private val jsonOptions: JsonReader.Options = JsonReader.Options.of("fileId", "name", "contentType",
            "sizeInBytes", "images", "height", "width", "encrypted", "blocked", "malwareScanRequired")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "id")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType,
            emptySet(), "sizeInBytes")

    private val imageAdapter: JsonAdapter<Attachment.Image> =
            moshi.adapter<Attachment.Image>(Attachment.Image::class.java, emptySet(), "image")

    /**
     * Uses the boxed Int type so that an explicit JSON null for height or width reads as null.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaObjectType,
            emptySet(), "height")

    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType, emptySet(), "isEncrypted")

    /**
     * Volatile so a constructor stored by one thread is seen by others; two first calls at once
     * may each look it up, and either stored result serves later calls.
     */
    @Volatile
    private var constructorRef: Constructor<Attachment>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"Attachment"})"
    }

    override fun fromJson(reader: JsonReader): Attachment {
        var id: String? = null
        var name: String? = null
        var contentType: String? = null
        var sizeInBytes: Long? = null
        var image: Attachment.Image? = null
        var height: Int? = null
        var width: Int? = null
        var isEncrypted: Boolean? = null
        var isBlocked: Boolean? = null
        var isMalwareScanRequired: Boolean? = null
        // Starts with every bit set, and a set bit i tells the constructor to use parameter i's
        // default. Only bits 4, 5 and 6 (image, height, width) are cleared below, because only
        // those parameters have defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown name gives -1 and is skipped along with its value; a repeated known name
            // is read again, and the later value replaces the earlier one.
            when (reader.selectName(jsonOptions)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // Required properties throw here on an explicit JSON null, naming both the
                    // Kotlin property and the JSON key; a key that never appears is only caught
                    // after the object ends.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "fileId",
                            reader)
                }
                1 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                            "name", reader)
                }
                2 -> {
                    contentType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contentType",
                            "contentType", reader)
                }
                3 -> {
                    sizeInBytes = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sizeInBytes",
                            "sizeInBytes", reader)
                }
                4 -> {
                    image = imageAdapter.fromJson(reader)
                    // Clearing the bit marks image as supplied, even when its value was null, so
                    // the constructor keeps the read value instead of the default.
                    mask0 = mask0 and 0x00000010.inv()
                }
                5 -> {
                    height = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000020.inv()
                }
                6 -> {
                    width = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000040.inv()
                }
                7 -> {
                    isEncrypted = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isEncrypted",
                            "encrypted", reader)
                }
                8 -> {
                    isBlocked = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isBlocked",
                            "blocked", reader)
                }
                9 -> {
                    isMalwareScanRequired = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isMalwareScanRequired",
                            "malwareScanRequired", reader)
                }
            }
        }
        reader.endObject()
        // Looks up Kotlin's default-argument constructor: the ten property types, then the int
        // mask and the marker type. The primitive and boxed types here must match the property
        // declarations, or the lookup fails.
        val localConstructor: Constructor<Attachment> = this.constructorRef ?: Attachment::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, Long::class.javaPrimitiveType, Attachment.Image::class.java, Int::class.javaObjectType, Int::class.javaObjectType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
        }
        // A required property still null here never appeared and raises a missing-property error.
        // Example: with height present but images and width absent, mask0 is -1 and not 0x20. Bits
        // 4 and 6 stay set, so image and width take their null defaults, while height keeps the
        // read value.
        return localConstructor.newInstance(id ?: throw Util.missingProperty("id", "fileId",
                reader), name ?: throw Util.missingProperty("name", "name", reader),
                contentType ?: throw Util.missingProperty("contentType", "contentType", reader),
                sizeInBytes ?: throw Util.missingProperty("sizeInBytes", "sizeInBytes", reader),
                image, height, width, isEncrypted ?: throw Util.missingProperty("isEncrypted",
                "encrypted", reader), isBlocked ?: throw Util.missingProperty("isBlocked", "blocked",
                reader), isMalwareScanRequired ?: throw Util.missingProperty("isMalwareScanRequired",
                "malwareScanRequired", reader), mask0, null)
    }

    /**
     * A null value is refused with a message pointing to nullSafe(); otherwise the ten keys are
     * written in jsonOptions order, each through the same child adapter fromJson uses.
     */
    override fun toJson(writer: JsonWriter, value: Attachment?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("fileId")
        stringAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("contentType")
        stringAdapter.toJson(writer, value.contentType)
        writer.name("sizeInBytes")
        longAdapter.toJson(writer, value.sizeInBytes)
        writer.name("images")
        imageAdapter.toJson(writer, value.image)
        writer.name("height")
        intAdapter.toJson(writer, value.height)
        writer.name("width")
        intAdapter.toJson(writer, value.width)
        writer.name("encrypted")
        booleanAdapter.toJson(writer, value.isEncrypted)
        writer.name("blocked")
        booleanAdapter.toJson(writer, value.isBlocked)
        writer.name("malwareScanRequired")
        booleanAdapter.toJson(writer, value.isMalwareScanRequired)
        writer.endObject()
    }
}
