/*
 * Leaf entity holding a tag string, rendered by passing it to renderTag. All three contains checks
 * return false.
 */
package com.torrotra.modules.message.parsing

internal data class TagEntity(val tag: String) : ParsedEntity {

    override fun <T> render(parsedEntityRenderer: ParsedEntityRenderer<T>): T =
            parsedEntityRenderer.renderTag(tag)

    override fun containsBulletList(): Boolean = false

    override fun containsLink(): Boolean = false

    override fun containsReply(): Boolean = false
}
