/*
 * Converts Conference values to and from JSON objects with Moshi, using the nine key names listed
 * in options. fromJson reads each key into a nullable local, passing the value to one of the
 * shared string, long, boolean or joined-user list adapters. It builds the Conference only after
 * the object is closed. toJson writes all nine keys in one fixed order through the same adapters.
 * A JSON null for a known key fails at once, while an absent key fails only after the whole object
 * has been read.
 */
package com.torrotra.modules.network.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.util.Objects

class ConferenceJsonAdapter(moshi: Moshi) : JsonAdapter<Conference>() {
    /**
     * selectName returns the position of a name in this list, and the branches in fromJson are
     * numbered to match. For example, "initiator" sits at index 2 and lands in branch 2.
     * Reordering or inserting names means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "conferenceId",
        "conferenceSessionId", "initiator",
        "startTime", "initiatorScreenshareOnly",
        "isJoined", "lastModifiedTime",
        "joinedUsers", "duration"
    )
    /**
     * One String adapter is shared by the conferenceId, conferenceSessionId and initiator keys.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "conversationId"
    )
    /**
     * Uses the primitive long type and serves startTime, lastModifiedTime and duration.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType,
        emptySet(), "startTime"
    )
    /**
     * Shared by the initiatorScreenshareOnly and isJoined keys.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType,
        emptySet(), "initiatorScreenshareOnly"
    )
    /**
     * The List type is built with Types.newParameterizedType because a Class object cannot carry
     * the JoinedUsers element type. Element decoding goes to whatever adapter Moshi holds for
     * JoinedUsers.
     */
    private val joinedUsersListAdapter: JsonAdapter<List<Conference.JoinedUsers>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, Conference.JoinedUsers::class.java),
            emptySet(), "joinedUsers"
        )

    override fun toString(): String {
        return "GeneratedJsonAdapter(Conference)"
    }

    /**
     * Returns a fully populated Conference or throws JsonDataException. The required-key check
     * runs only after the object ends.
     */
    override fun fromJson(reader: JsonReader): Conference {
        // null here means the key has not been seen yet. If a key repeats, the later value
        // overwrites the earlier one, so the last occurrence wins.
        var conversationId: String? = null
        var conferenceSessionId: String? = null
        var initiator: String? = null
        var startTime: Long? = null
        var initiatorScreenshareOnly: Boolean? = null
        var isJoined: Boolean? = null
        var lastModifiedTime: Long? = null
        var joinedUsers: List<Conference.JoinedUsers>? = null
        var duration: Long? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Matches the next key against options. It returns -1 for any key not in the list.
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null throws here rather than being treated as absent. The
                    // error names both the property and its key, conferenceId.
                    conversationId = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "conversationId",
                        "conferenceId",
                        reader
                    )
                }
                1 -> {
                    conferenceSessionId = stringAdapter.fromJson(reader)
                        ?: throw unexpectedNull(
                            "conferenceSessionId",
                            "conferenceSessionId",
                            reader
                        )
                }
                2 -> {
                    initiator = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "initiator",
                        "initiator",
                        reader
                    )
                }
                3 -> {
                    startTime = longAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "startTime",
                        "startTime",
                        reader
                    )
                }
                4 -> {
                    initiatorScreenshareOnly = booleanAdapter.fromJson(reader)
                        ?: throw unexpectedNull(
                            "initiatorScreenshareOnly",
                            "initiatorScreenshareOnly",
                            reader
                        )
                }
                5 -> {
                    isJoined = booleanAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "isJoined",
                        "isJoined",
                        reader
                    )
                }
                6 -> {
                    lastModifiedTime = longAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "lastModifiedTime",
                        "lastModifiedTime",
                        reader
                    )
                }
                7 -> {
                    // An empty JSON array gives an empty list and passes; only a null value fails.
                    joinedUsers = joinedUsersListAdapter.fromJson(reader)
                        ?: throw unexpectedNull("joinedUsers", "joinedUsers", reader)
                }
                8 -> {
                    duration = longAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "duration",
                        "duration",
                        reader
                    )
                }
                -1 -> {
                    // Unknown keys, such as an extra "title", have both name and value consumed.
                    // This keeps the reader aligned and lets extra fields pass silently.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace before any missing-key check can throw.
        reader.endObject()
        // The checks run in constructor order, not stream order. If both startTime and duration
        // are absent, the error names startTime.
        return Conference(
            conversationId = conversationId
                ?: throw missingProperty("conversationId", "conferenceId", reader),
            conferenceSessionId = conferenceSessionId
                ?: throw missingProperty("conferenceSessionId", "conferenceSessionId", reader),
            initiator = initiator ?: throw missingProperty("initiator", "initiator", reader),
            startTime = startTime ?: throw missingProperty("startTime", "startTime", reader),
            initiatorScreenshareOnly = initiatorScreenshareOnly ?: throw missingProperty(
                "initiatorScreenshareOnly",
                "initiatorScreenshareOnly",
                reader
            ),
            isJoined = isJoined ?: throw missingProperty("isJoined", "isJoined", reader),
            lastModifiedTime = lastModifiedTime ?: throw missingProperty(
                "lastModifiedTime",
                "lastModifiedTime",
                reader
            ),
            joinedUsers = joinedUsers ?: throw missingProperty(
                "joinedUsers",
                "joinedUsers",
                reader
            ),
            duration = duration ?: throw missingProperty("duration", "duration", reader))
    }

    override fun toJson(writer: JsonWriter, value: Conference?) {
        // Passing null throws NullPointerException with this message, before anything is written.
        Objects.requireNonNull(value, "value was null! Wrap in .nullSafe() to write nullable values.")
        value ?: return
        // Keys go out under their JSON names in the same order as options. For example,
        // conversationId is written as conferenceId, so the output reads back through fromJson.
        writer.beginObject()
        writer.name("conferenceId")
        stringAdapter.toJson(writer, value.conversationId)
        writer.name("conferenceSessionId")
        stringAdapter.toJson(writer, value.conferenceSessionId)
        writer.name("initiator")
        stringAdapter.toJson(writer, value.initiator)
        writer.name("startTime")
        longAdapter.toJson(writer, value.startTime)
        writer.name("initiatorScreenshareOnly")
        booleanAdapter.toJson(writer, value.initiatorScreenshareOnly)
        writer.name("isJoined")
        booleanAdapter.toJson(writer, value.isJoined)
        writer.name("lastModifiedTime")
        longAdapter.toJson(writer, value.lastModifiedTime)
        writer.name("joinedUsers")
        joinedUsersListAdapter.toJson(writer, value.joinedUsers)
        writer.name("duration")
        longAdapter.toJson(writer, value.duration)
        writer.endObject()
    }
}
