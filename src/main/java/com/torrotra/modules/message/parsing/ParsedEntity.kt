/*
 * Node of the parsed message tree, walked by a ParsedEntityRenderer and queried by the contains
 * checks.
 */
package com.torrotra.modules.message.parsing

interface ParsedEntity {
    fun <T> render(parsedEntityRenderer: ParsedEntityRenderer<T>): T
    fun containsReply(): Boolean
    fun containsBulletList(): Boolean
    fun containsLink(): Boolean
}
