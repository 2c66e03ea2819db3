/*
 * Attaches an install listener to the given emoji manager before handing it and EmojiOneManager's
 * container to SingleDependencyProvider. Each onInstall starts a coroutine that forces the trie to
 * build.
 */
package com.torrotra.modules.emoji.one

import com.torrotra.modules.dependencyinjection.provider.SingleDependencyProvider
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

open class EmojiOneManagerProvider(emojiOneManagerInterface: EmojiOneManagerInterface) : SingleDependencyProvider<EmojiOneManagerInterface>(
    emojiOneManagerInterface.apply {
        setInstallListener(object : EmojiOneManagerInterface.InstallListener {
            override fun onInstall() {
                // Build the emoji trie in the background once emojis are installed.
                GlobalScope.launch {
                    // The trie is read only to trigger its build; later reads return the cached
                    // trie.
                    EmojiOneManager.MASTER_EMOJI_ONE_NODE
                }
            }
        })
    },
    EmojiOneManager.emojiOneManagerImpl
)
