/*
 * Reads and writes WrappedAccountKeys for Moshi, delegating each element of the data array to the
 * WrappedAccountKey adapter Moshi supplies for List<WrappedAccountKey>. offset and totalMatched
 * are required; data is optional when absent but rejected when explicitly null.
 */
package com.torrotra.modules.network.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import kotlin.collections.emptyList
import kotlin.collections.emptySet

class WrappedAccountKeysJsonAdapter(moshi: Moshi) : JsonAdapter<WrappedAccountKeys>() {

    private val options: JsonReader.Options = JsonReader.Options.of("offset", "data", "totalMatched")
    /**
     * One Int adapter serves both offset and totalMatched.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "offset")
    /**
     * Types.newParameterizedType builds the List<WrappedAccountKey> type so Moshi returns a list
     * adapter that converts each array element as a WrappedAccountKey.
     */
    private val wrappedAccountKeysAdapter: JsonAdapter<List<WrappedAccountKey>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            WrappedAccountKey::class.java
        ), emptySet(), "wrappedAccountKeys"
    )

    override fun fromJson(reader: JsonReader): WrappedAccountKeys {
        var offset: Int? = null
        var wrappedAccountKeys: List<WrappedAccountKey>? = null
        var totalMatched: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> offset = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offset", "offset", reader)
                // A present but null data value throws, and the error names the Kotlin property
                // wrappedAccountKeys with JSON name data.
                1 ->
                    wrappedAccountKeys = wrappedAccountKeysAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("wrappedAccountKeys", "data", reader)
                2 ->
                    totalMatched = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("totalMatched", "totalMatched", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing data array becomes an empty list here, so the class's own listOf() default is
        // not used; offset and totalMatched still throw missingProperty when absent.
        return WrappedAccountKeys(
            offset = offset ?: throw Util.missingProperty("offset", "offset", reader),
            wrappedAccountKeys = wrappedAccountKeys ?: emptyList(),
            totalMatched = totalMatched ?: throw Util.missingProperty("totalMatched", "totalMatched", reader)
        )
    }

    /**
     * The list is always written under "data", even when it is empty.
     */
    override fun toJson(writer: JsonWriter, value: WrappedAccountKeys?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("offset")
        intAdapter.toJson(writer, value.offset)
        writer.name("data")
        wrappedAccountKeysAdapter.toJson(writer, value.wrappedAccountKeys)
        writer.name("totalMatched")
        intAdapter.toJson(writer, value.totalMatched)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(WrappedAccountKeys)"
    }
}
