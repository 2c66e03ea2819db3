/*
 * Converts Conversation.InstantChat to and from JSON, mapping keys such as active, crossPod and
 * muteStream onto the properties isActive, isCrossPod and isMuted. Reading collects each value in
 * a nullable local and skips unknown keys. It then calls the constructor directly, so required
 * fields are checked only after the object closes. Five fields are required: isHidden, active,
 * crossPod, userIds and userPrettyNames. Writing emits all seven keys in a fixed order.
 */
package com.torrotra.modules.network.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class Conversation_InstantChatJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Conversation.InstantChat>() {

    /**
     * Indexes 0 to 6 in this list are the branch numbers used in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("isHidden", "active", "crossPod",
            "muteStream", "userIds", "userPrettyNames", "cryptoRotationInfo")

    /**
     * A primitive boolean adapter, used for the three required flags.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "isHidden")

    /**
     * A boxed Boolean adapter, so that muteStream may be null or absent.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.java,
            emptySet(), "isMuted")

    /**
     * One adapter serves both userIds and userPrettyNames. Its type is built from MutableList but
     * stored as List<String>.
     */
    private val stringListAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType
    (MutableList::class.java, String::class.java), emptySet(), "userIds")

    /**
     * Reads the nested object under cryptoRotationInfo, which may be null or absent.
     */
    private val cryptoRotationInfoAdapter: JsonAdapter<Conversation.CryptoRotationInfo?> =
            moshi.adapter(Conversation.CryptoRotationInfo::class.java,
            emptySet(), "cryptoRotationInfo")

    override fun toString(): String = "GeneratedJsonAdapter(Conversation.InstantChat)"

    override fun fromJson(reader: JsonReader): Conversation.InstantChat? {
        reader.beginObject()
        var isHidden: Boolean? = null
        var isActive: Boolean? = null
        var isCrossPod: Boolean? = null
        var isMuted: Boolean? = null
        var userIds: List<String>? = null
        var userPrettyNames: List<String>? = null
        var cryptoRotationInfo: Conversation.CryptoRotationInfo? = null

        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> isHidden = booleanAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("isHidden", "isHidden", reader)
                1 -> isActive = booleanAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("isActive", "active", reader)
                2 -> isCrossPod = booleanAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("isCrossPod", "crossPod", reader)
                // muteStream is optional, and both an explicit null and a missing key leave
                // isMuted null.
                3 -> isMuted = nullableBooleanAdapter.fromJson(reader)
                4 -> userIds = stringListAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("userIds", "userIds", reader)
                5 -> userPrettyNames = stringListAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("userPrettyNames", "userPrettyNames", reader)
                // A JSON null and a missing key both leave cryptoRotationInfo null.
                6 -> cryptoRotationInfo = cryptoRotationInfoAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Without a defaults bitmask, missing optional values are passed as null rather than any
        // default the class declares. Required values are checked in parameter order, so only the
        // first missing one is reported.
        return Conversation.InstantChat(
                isHidden ?: throw Util.missingProperty("isHidden", "isHidden", reader),
                isActive ?: throw Util.missingProperty("isActive", "active", reader),
                isCrossPod ?: throw Util.missingProperty("isCrossPod", "crossPod", reader),
                isMuted,
                userIds ?: throw Util.missingProperty("userIds", "userIds", reader),
                userPrettyNames ?: throw Util.missingProperty("userPrettyNames", "userPrettyNames", reader),
                cryptoRotationInfo
        )
    }

    /**
     * Rejects a null InstantChat, so nullable writes need the nullSafe wrapper. The key order here
     * does not depend on the input order.
     */
    override fun toJson(writer: JsonWriter, value: Conversation.InstantChat?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("isHidden")
        this.booleanAdapter.toJson(writer, value.isHidden)
        writer.name("active")
        this.booleanAdapter.toJson(writer, value.isActive)
        writer.name("crossPod")
        this.booleanAdapter.toJson(writer, value.isCrossPod)
        writer.name("muteStream")
        // isMuted is passed through the boxed adapter, so a null value reaches the writer as a
        // JSON null instead of failing.
        this.nullableBooleanAdapter.toJson(writer, value.isMuted)
        writer.name("userIds")
        this.stringListAdapter.toJson(writer, value.userIds)
        writer.name("userPrettyNames")
        this.stringListAdapter.toJson(writer, value.userPrettyNames)
        writer.name("cryptoRotationInfo")
        this.cryptoRotationInfoAdapter.toJson(writer, value.cryptoRotationInfo)
        writer.endObject()
    }
}
