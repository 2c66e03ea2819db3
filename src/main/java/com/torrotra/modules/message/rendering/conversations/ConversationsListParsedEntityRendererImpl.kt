/*
 * Turns parsed message parts into compact preview text for the conversation list. Bold, italic,
 * code and reply wrappers pass their child through untouched. Mentions and tags get medium weight,
 * links keep only their display text, and bullet items get a "• " prefix. merge joins the rendered
 * parts in order, keeping their spans.
 */
package com.torrotra.modules.message.rendering.conversations

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.TypefaceSpan
import com.torrotra.modules.message.parsing.ParsedEntityRenderer

internal class ConversationsListParsedEntityRendererImpl(
    private val usernameResolver: (userId: Long) -> String
) : ParsedEntityRenderer<Spanned> {

    companion object {

        private const val MENTION_PREFIX = '@'
        private const val BULLET_LIST_PREFIX = "• "

        /**
         * Covers the whole current text with a new medium-weight span. Exclusive-exclusive means
         * text later inserted at either edge is not styled.
         */
        private fun SpannableString.medium() = apply {
            setSpan(TypefaceSpan("sans-serif-medium"), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    override fun merge(parts: Iterable<Spanned>): SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        for (child in parts) {
            builder.append(child)
        }
        return builder
    }

    override fun renderChar(c: Char): SpannedString = SpannedString(c.toString())

    override fun renderBold(child: Spanned): Spanned = child

    override fun renderItalic(child: Spanned): Spanned = child

    override fun renderCodeSnippet(child: Spanned): Spanned = child

    override fun renderReply(child: Spanned): Spanned = child

    override fun renderMention(userId: Long): Spanned =
        SpannableString.valueOf(StringBuilder().append(MENTION_PREFIX).append(usernameResolver(userId)).toString()).medium()

    override fun renderTag(tag: String): Spanned = SpannableString.valueOf(tag).medium()

    override fun renderLink(displayText: String, url: String) = SpannableString.valueOf(displayText)

    /**
     * String concatenation turns the child into plain text, so spans inside it, such as a medium
     * mention, do not reach the result.
     */
    override fun renderBulletList(child: Spanned) = SpannableString.valueOf(BULLET_LIST_PREFIX + child)
}
