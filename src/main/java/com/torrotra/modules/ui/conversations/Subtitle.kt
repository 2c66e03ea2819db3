package com.torrotra.modules.ui.conversations

/**
 * Represents an optional icon and mandatory body for the subtitle of a conversation item
 *
 * @param icon The optional icon, if null no icon will be shown
 * @param body The body of the subtitle
 */
data class Subtitle(
    val icon: SubtitleIcon? = null,
    val body: DeferredString
)
