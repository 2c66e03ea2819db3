/*
 * Reads and writes RsaKey as a JSON object with the required string keys privateKey and publicKey,
 * using one String adapter from the given Moshi for both. Decoding skips unknown keys, rejects an
 * explicit null at once and rejects a missing key after the object closes. Encoding writes
 * privateKey before publicKey.
 */
package com.torrotra.modules.network.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RsaKeyJsonAdapter(moshi: Moshi) : JsonAdapter<RsaKey>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "privateKey",
        "publicKey")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "privateKey")

    override fun toString(): String =
        "GeneratedJsonAdapter(${"RsaKey"})"

    override fun fromJson(reader: JsonReader): RsaKey {
        var privateKey: String? = null
        var publicKey: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, 0 or 1, or -1 for any other name,
            // whose value is then skipped whole, nested content included.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    privateKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("privateKey",
                        "privateKey", reader)
                }
                1 -> {
                    publicKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("publicKey",
                        "publicKey", reader)
                }
            }
        }
        reader.endObject()
        // If both keys are absent, the error names privateKey, since it is checked first.
        return RsaKey(
            privateKey ?: throw Util.missingProperty("privateKey", "privateKey", reader),
            publicKey ?: throw Util.missingProperty("publicKey", "publicKey", reader))
    }

    override fun toJson(writer: JsonWriter, value: RsaKey?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("privateKey")
        stringAdapter.toJson(writer, value.privateKey)
        writer.name("publicKey")
        stringAdapter.toJson(writer, value.publicKey)
        writer.endObject()
    }
}
