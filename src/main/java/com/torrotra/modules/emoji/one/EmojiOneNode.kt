/*
 * One trie node: character-keyed children plus an optional emoji, mutable only within the module.
 */
package com.torrotra.modules.emoji.one

data class EmojiOneNode(
    internal val nextNodesInternal: MutableMap<Char, EmojiOneNode> = mutableMapOf(),
    internal var utfEmojiInternal: String? = null
) {

    fun nextNodes(): Map<Char, EmojiOneNode> = nextNodesInternal

    fun utfEmoji(): String? = utfEmojiInternal
}
