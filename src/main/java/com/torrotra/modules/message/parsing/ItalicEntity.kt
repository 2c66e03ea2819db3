/*
 * Wraps one child as italic: render renders the child first, then passes it to renderItalic. All
 * contains checks return false without asking the child.
 */
package com.torrotra.modules.message.parsing

internal data class ItalicEntity(val child: ParsedEntity) : ParsedEntity {

    override fun <T> render(parsedEntityRenderer: ParsedEntityRenderer<T>): T =
            parsedEntityRenderer.renderItalic(child.render(parsedEntityRenderer))

    override fun containsBulletList(): Boolean = false

    override fun containsLink(): Boolean = false

    override fun containsReply(): Boolean = false
}
