/*
 * Visitor that turns entities into output of type T. Wrapper entities pass their child's rendered
 * T as the argument, and merge joins sibling results in their order.
 */
package com.torrotra.modules.message.parsing

interface ParsedEntityRenderer<T> {

    fun renderChar(char: Char): T

    fun renderCodeSnippet(code: T): T

    fun renderTag(tag: String): T

    fun renderBulletList(items: T): T

    fun renderItalic(content: T): T

    fun renderReply(content: T): T

    fun renderMention(userId: Long): T

    fun renderBold(content: T): T

    fun renderLink(displayText: String, url: String): T

    fun merge(parts: Iterable<T>): T
}
