/*
 * Reads and writes WrappedAccountKey objects for Moshi, requiring both rotationId and
 * wrappedAccountKey. fromJson collects each field into a nullable local, skips unknown names, and
 * builds the object only after the whole JSON object has been consumed; toJson writes the two
 * fields in the same order.
 */
package com.torrotra.modules.network.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import kotlin.collections.emptySet

class WrappedAccountKeyJsonAdapter(moshi: Moshi) : JsonAdapter<WrappedAccountKey>() {

    /**
     * Index 0 is rotationId and 1 is wrappedAccountKey, matching the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("rotationId", "wrappedAccountKey")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "rotationId")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "wrappedAccountKey")

    override fun fromJson(reader: JsonReader): WrappedAccountKey {
        var rotationId: Long? = null
        var wrappedAccountKey: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws unexpectedNull here; an absent field instead throws
                // missingProperty when the object is built.
                0 ->
                    rotationId = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("rotationId", "rotationId", reader)
                1 ->
                    wrappedAccountKey = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("wrappedAccountKey", "wrappedAccountKey", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both fields have no fallback, so a JSON object without either name throws rather than
        // returning a partial key.
        return WrappedAccountKey(
            rotationId = rotationId ?: throw Util.missingProperty("rotationId", "rotationId", reader),
            wrappedAccountKey = wrappedAccountKey
                ?: throw Util.missingProperty("wrappedAccountKey", "wrappedAccountKey", reader)
        )
    }

    /**
     * Null is rejected; callers wanting null written must wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: WrappedAccountKey?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("rotationId")
        longAdapter.toJson(writer, value.rotationId)
        writer.name("wrappedAccountKey")
        stringAdapter.toJson(writer, value.wrappedAccountKey)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(WrappedAccountKey)"
    }
}
