/*
 * Renders a parsed message for the conversation list by passing a
 * ConversationsListParsedEntityRendererImpl, built around the given username resolver, to the
 * entity's own render.
 */
package com.torrotra.modules.message.rendering.conversations

import android.text.Spanned
import com.torrotra.modules.message.parsing.ParsedEntity

object ConversationsListMessageRenderer {

    fun ParsedEntity.render(
        usernameResolver: (Long) -> String
    ): Spanned {
        return this.render(ConversationsListParsedEntityRendererImpl(usernameResolver))
    }
}
