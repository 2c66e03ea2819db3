/*
 * Holds the mention, hashtag and URL entity lists read from JSON; each list defaults to empty when
 * its key is absent.
 */
package com.torrotra.modules.network.domain

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MessageEntities(
        @Json(name = "userMentions") val mentions: List<MessageEntityMention> = listOf(),
        @Json(name = "hashtags") val tags: List<MessageEntityTag> = listOf(),
        @Json(name = "urls") val urls: List<MessageEntityTag> = listOf()
)
