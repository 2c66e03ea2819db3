/*
 * Wraps one child as a code snippet: render renders the child first, then passes it to
 * renderCodeSnippet. All contains checks return false without asking the child.
 */
package com.torrotra.modules.message.parsing

internal data class CodeSnippetEntity(val child: ParsedEntity) : ParsedEntity {

    override fun <T> render(parsedEntityRenderer: ParsedEntityRenderer<T>): T =
            parsedEntityRenderer.renderCodeSnippet(child.render(parsedEntityRenderer))

    override fun containsBulletList(): Boolean = false

    override fun containsLink(): Boolean = false

    override fun containsReply(): Boolean = false
}
