/*
 * Leaf link holding display text and a target url, both passed to renderLink. containsLink is
 * always true, and the bullet list and reply checks are false.
 */
package com.torrotra.modules.message.parsing

internal data class UrlEntity(val displayText: String, val url: String) : ParsedEntity {

    override fun <T> render(parsedEntityRenderer: ParsedEntityRenderer<T>): T =
            parsedEntityRenderer.renderLink(displayText, url)

    override fun containsBulletList(): Boolean = false

    override fun containsLink(): Boolean = true

    override fun containsReply(): Boolean = false
}
