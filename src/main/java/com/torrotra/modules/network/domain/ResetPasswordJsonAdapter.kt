/*
 * Reads and writes ResetPassword as a JSON object with the keys status, userId and message. status
 * goes through a non-null String adapter and must be present and non-null. userId and message
 * share a nullable adapter, so absent or null values simply stay null. The primary constructor is
 * called directly, since no property has a default.
 */
package com.torrotra.modules.network.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ResetPasswordJsonAdapter(moshi: Moshi) : JsonAdapter<ResetPassword>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "status",
        "userId",
        "message")

    private val statusAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "status")

    /**
     * Shared by userId and message, both of which accept a JSON null.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "userId")

    override fun toString(): String =
        "GeneratedJsonAdapter(${"ResetPassword"})"

    override fun fromJson(reader: JsonReader): ResetPassword {
        var status: String? = null
        var userId: String? = null
        var message: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
                        reader)
                }
                1 -> {
                    userId = stringAdapter.fromJson(reader)
                }
                2 -> {
                    message = stringAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // Only a missing status aborts; the order of keys in the input does not matter.
        return ResetPassword(
            status ?: throw Util.missingProperty("status", "status", reader),
            userId,
            message)
    }

    override fun toJson(writer: JsonWriter, value: ResetPassword?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        statusAdapter.toJson(writer, value.status)
        writer.name("userId")
        // A null userId or message is written through the writer's null handling, which decides
        // whether the key appears at all.
        stringAdapter.toJson(writer, value.userId)
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
        writer.endObject()
    }
}
