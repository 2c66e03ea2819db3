package com.torrotra.modules.emoji.one

/**
 * Gives the installed EmojiOne shortcodes and tells a listener once they are installed.
 */
interface EmojiOneManagerInterface {

    /**
     * Shortcode (such as ":smile:") to UTF emoji.
     */
    fun emojis(): Map<String, String>

    fun setInstallListener(installListener: InstallListener)

    interface InstallListener {
        fun onInstall()
    }
}
