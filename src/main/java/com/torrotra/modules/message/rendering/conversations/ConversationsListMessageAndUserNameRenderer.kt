/*
 * Puts the sender name in front of a conversation-list message. A non-empty username is styled
 * with its suffix, followed by a space and the message. For example, "Ann", ":" and "hi" give
 * "Ann: hi". An empty username leaves the message bare.
 */
package com.torrotra.modules.message.rendering.conversations

import android.text.SpannableStringBuilder
import android.text.SpannedString

internal object ConversationsListMessageAndUserNameRenderer {

    fun CharSequence.render(suffix: CharSequence, username: CharSequence): CharSequence {

        val fullMessage = SpannableStringBuilder()

        if (username.isNotEmpty()) {
            fullMessage.append(with(ConversationsListUserNameRenderer) { username.renderUserName(suffix) }).append(" ")
        }

        fullMessage.append(this)
        val messageString = SpannedString.valueOf(fullMessage)
        return messageString
    }
}
