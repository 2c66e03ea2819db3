/*
 * Wraps one child as a reply: render renders the child first, then passes it to renderReply.
 * containsReply is always true, while bullet list and link report false.
 */
package com.torrotra.modules.message.parsing

internal data class ReplyEntity(val child: ParsedEntity) : ParsedEntity {

    override fun <T> render(parsedEntityRenderer: ParsedEntityRenderer<T>): T =
            parsedEntityRenderer.renderReply(child.render(parsedEntityRenderer))

    override fun containsBulletList(): Boolean = false

    override fun containsLink(): Boolean = false

    override fun containsReply(): Boolean = true
}
