/*
 * Builds, on first read of MASTER_EMOJI_ONE_NODE, a shared shortcode trie from the container's
 * emoji list, and by lazy makes that build run only once, even across threads.
 */
package com.torrotra.modules.emoji.one

import com.torrotra.modules.dependencyinjection.container.SingleDependencyContainerImpl

object EmojiOneManager {

    val emojiOneManagerImpl = SingleDependencyContainerImpl<EmojiOneManagerInterface>()

    // Character trie of emoji shortcodes; ':' delimiters are skipped, leaves hold the UTF emoji.
    val MASTER_EMOJI_ONE_NODE: EmojiOneNode by lazy {
        EmojiOneNode().apply {
            emojiOneManagerImpl.get().emojis().forEach { (emoji, utf) ->
                var current: EmojiOneNode = this
                for (c in emoji) {
                    if (c == ':') continue
                    current = current.nextNodesInternal.getOrPut(c) { EmojiOneNode() }
                }
                // Shortcodes that are identical once colons are stripped end at the same node, so
                // the later one overwrites the earlier value.
                current.utfEmojiInternal = utf
            }
        }
    }
}
