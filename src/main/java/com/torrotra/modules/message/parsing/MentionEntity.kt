/*
 * Leaf entity for a mention, rendered by passing the raw Long user id to renderMention. All three
 * contains checks return false.
 */
package com.torrotra.modules.message.parsing

internal data class MentionEntity(val userId: Long) : ParsedEntity {

    override fun <T> render(parsedEntityRenderer: ParsedEntityRenderer<T>): T =
            parsedEntityRenderer.renderMention(userId)

    override fun containsBulletList(): Boolean = false

    override fun containsLink(): Boolean = false

    override fun containsReply(): Boolean = false
}
