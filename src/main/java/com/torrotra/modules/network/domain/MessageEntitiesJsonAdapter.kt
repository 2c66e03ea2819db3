/*
 * Converts MessageEntities to and from a JSON object keyed userMentions, hashtags and urls.
 * fromJson reads keys in any order and records which ones it saw in a bit mask. It then builds the
 * object through the synthetic defaults constructor, which is cached in a shared field, so absent
 * lists get their empty defaults. toJson writes all three keys in a fixed order.
 */
package com.torrotra.modules.network.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MessageEntitiesJsonAdapter(moshi: Moshi) : JsonAdapter<MessageEntities>() {
    @Volatile
    private var constructorRef: Constructor<MessageEntities>? = null
    /**
     * The order here fixes the indices selectName returns below; -1 means any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("userMentions", "hashtags", "urls")
    private val nullableListOfMessageEntityMentionAdapter: JsonAdapter<List<MessageEntityMention>> = moshi.adapter<List<MessageEntityMention>>(Types.newParameterizedType(List::class.java, MessageEntityMention::class.java), emptySet(), "mentions")
    private val nullableListOfMessageEntityTagAdapter: JsonAdapter<List<MessageEntityTag>> = moshi.adapter<List<MessageEntityTag>>(Types.newParameterizedType(List::class.java, MessageEntityTag::class.java), emptySet(), "tags")
    override fun toString(): String = "GeneratedJsonAdapter(MessageEntities)"

    override fun fromJson(reader: JsonReader): MessageEntities {
        var mentions: List<MessageEntityMention>? = null
        var tags: List<MessageEntityTag>? = null
        var urls: List<MessageEntityTag>? = null
        // Starts with all bits set, meaning every parameter takes its default, and each key read
        // clears its bit. Example: if only hashtags is present, the mask is -1 and not 2, which is
        // -3, so mentions and urls keep their empty defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
            0 -> {
                // An explicit JSON null throws here; only an absent key falls back to the default.
                // A repeated key overwrites the earlier value.
                mentions = this.nullableListOfMessageEntityMentionAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("mentions", "userMentions", reader)
                mask0 = mask0 and (0x00000001).inv()
            }
            1 -> {
                tags = this.nullableListOfMessageEntityTagAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("tags", "hashtags", reader)
                mask0 = mask0 and (0x00000002).inv()
            }
            2 -> {
                urls = this.nullableListOfMessageEntityTagAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("urls", "urls", reader)
                mask0 = mask0 and (0x00000004).inv()
            }
            -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
            }
            }
        }
        reader.endObject()
        // Reflectively invoke the synthetic defaults constructor
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<MessageEntities> = this.constructorRef ?:
                MessageEntities::class.java.getDeclaredConstructor(List::class.java, List::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // mask0 tells the constructor which lists to default, and the trailing null fills the
        // marker parameter.
        return localConstructor.newInstance(mentions, tags, urls, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: MessageEntities?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("userMentions")
        this.nullableListOfMessageEntityMentionAdapter.toJson(writer, value.mentions)
        writer.name("hashtags")
        this.nullableListOfMessageEntityTagAdapter.toJson(writer, value.tags)
        writer.name("urls")
        this.nullableListOfMessageEntityTagAdapter.toJson(writer, value.urls)
        writer.endObject()
    }
}
