/*
 * Wraps one child as a bullet list: render renders the child first, then passes it to
 * renderBulletList. containsBulletList is always true and the other checks false.
 */
package com.torrotra.modules.message.parsing

internal data class BulletListEntity(val child: ParsedEntity) : ParsedEntity {

    override fun <T> render(parsedEntityRenderer: ParsedEntityRenderer<T>): T =
            parsedEntityRenderer.renderBulletList(child.render(parsedEntityRenderer))

    override fun containsBulletList(): Boolean = true

    override fun containsLink(): Boolean = false

    override fun containsReply(): Boolean = false
}
