/*
 * Holds sibling entities in order: render renders each child and combines the results with merge.
 * Each contains check is true as soon as any child reports it.
 */
package com.torrotra.modules.message.parsing

internal data class ParentEntity(val children: Iterable<ParsedEntity>) : ParsedEntity {

    override fun <T> render(parsedEntityRenderer: ParsedEntityRenderer<T>): T =
            parsedEntityRenderer.merge(children.map { it.render(parsedEntityRenderer) })

    /**
     * any() on an empty children list gives false, so a tree parsed from an empty body reports no
     * bullet list, link or reply.
     */
    override fun containsBulletList(): Boolean = children.any { it.containsBulletList() }

    override fun containsLink(): Boolean = children.any { it.containsLink() }

    override fun containsReply(): Boolean = children.any { it.containsReply() }
}
