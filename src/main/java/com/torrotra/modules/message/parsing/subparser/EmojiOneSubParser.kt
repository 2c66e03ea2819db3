/*
 * Replaces an unescaped ":name:" shortcode with its emoji characters. The characters after the
 * opening ':', up to the next unescaped ':', are fed one at a time through a tree of EmojiOneNode.
 * The walk starts at EmojiOneManager.MASTER_EMOJI_ONE_NODE and follows nextNodes keyed by each
 * character. A match needs every name character used, a node with a utfEmoji, and a closing ':'
 * still in the body. The closer is then consumed and each emoji character becomes a LiteralEntity
 * under one ParentEntity; otherwise the checkpoint is popped.
 */
package com.torrotra.modules.message.parsing.subparser

import com.torrotra.modules.emoji.one.EmojiOneManager
import com.torrotra.modules.emoji.one.EmojiOneNode
import com.torrotra.modules.message.parsing.LiteralEntity
import com.torrotra.modules.message.parsing.ParentEntity
import com.torrotra.modules.message.parsing.Parser
import com.torrotra.modules.message.parsing.iterator.CursorIterator
import com.torrotra.modules.message.parsing.iterator.HistoryIterator
import com.torrotra.modules.message.parsing.iterator.LimitingIterator

object EmojiOneSubParser : SubParser {

    override fun Parser.parse(
        cursor: CursorIterator.Cursor<Pair<Char, Int>>,
        bodyIterator: HistoryIterator<CursorIterator.Cursor<Pair<Char, Int>>>
    ): SubParser.Companion.Result {
        val isOpener = cursor.let {
            // An escaped opener does not count.
            if (it.nMinusOne?.first == '\\' && it.nMinusTwo?.first != '\\') false
            else it.n.first == ':'
        }
        return if (!isOpener) {
            SubParser.to(false, null)
        } else {
            bodyIterator.pushCheckpoint()
            val limitedBodyIterator = LimitingIterator(bodyIterator, EmojiOneSubParser::isLastCursorInBlock)
            // Walk the emoji tree with the characters up to the closing ':'.
            var node: EmojiOneNode? = EmojiOneManager.MASTER_EMOJI_ONE_NODE
            // A character with no branch turns node to null, which ends the walk early and makes
            // emoji null below, so the shortcode fails.
            while (limitedBodyIterator.hasNext() && node != null) {
                node = node.nextNodes()[limitedBodyIterator.next().n.first]
            }
            val emoji = node?.utfEmoji()
            // An empty limited iterator means the whole name was walked. A non-empty body iterator
            // tells reaching the closing ':' apart from running out of input.
            if (!limitedBodyIterator.hasNext() && bodyIterator.hasNext() && emoji != null) {
                bodyIterator.deleteCheckpoint()
                bodyIterator.next()
                SubParser.to(true, ParentEntity(emoji.map(::LiteralEntity)))
            } else {
                // No emoji match.
                bodyIterator.popCheckpoint()
                SubParser.to(false, null)
            }
        }
    }

    /**
     * This holds at the cursor just before a ':', unless the cursor is an unescaped backslash that
     * escapes that ':'.
     */
    private fun isLastCursorInBlock(cursor: CursorIterator.Cursor<Pair<Char, Int>>): Boolean {
        // Ignores escaped text.
        if (cursor.n.first == '\\' && cursor.nMinusOne?.first != '\\') return false
        return cursor.nPlusOne?.first == ':'
    }

}
