/*
 * Wraps one child as bold: render renders the child first, then passes that result to renderBold.
 * The contains checks return false without asking the child.
 */
package com.torrotra.modules.message.parsing

internal data class BoldEntity(val child: ParsedEntity) : ParsedEntity {

    override fun <T> render(parsedEntityRenderer: ParsedEntityRenderer<T>): T =
            parsedEntityRenderer.renderBold(child.render(parsedEntityRenderer))

    override fun containsBulletList(): Boolean = false

    override fun containsLink(): Boolean = false

    override fun containsReply(): Boolean = false
}
