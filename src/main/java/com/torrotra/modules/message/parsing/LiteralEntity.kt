/*
 * Leaf entity for a single character that no sub-parser claimed, rendered through renderChar. It
 * has no children and reports no bullet list, link or reply.
 */
package com.torrotra.modules.message.parsing

internal data class LiteralEntity(val char: Char) : ParsedEntity {

    override fun <T> render(parsedEntityRenderer: ParsedEntityRenderer<T>): T =
            parsedEntityRenderer.renderChar(char)

    override fun containsBulletList(): Boolean = false

    override fun containsLink(): Boolean = false

    override fun containsReply(): Boolean = false
}
