/*
 * Recognizes bold text opened by an unescaped "**" and closed by the next unescaped "**". parse
 * checks the opener at the cursor and pushes a checkpoint on the body iterator. It then runs the
 * Parser's own parse over a LimitingIterator bounded by isLastCursorInBlock, so markup inside the
 * bold text is parsed too. If hasFoundLast reports the closer, the two closing asterisks are
 * consumed and a BoldEntity is returned; otherwise the checkpoint is popped and no match is
 * reported.
 */
package com.torrotra.modules.message.parsing.subparser

import com.torrotra.modules.message.parsing.BoldEntity
import com.torrotra.modules.message.parsing.Parser
import com.torrotra.modules.message.parsing.iterator.CursorIterator
import com.torrotra.modules.message.parsing.iterator.HistoryIterator
import com.torrotra.modules.message.parsing.iterator.LimitingIterator

/**
 * A SubParser for bold text **like this**.
 */
object BoldSubParser : SubParser {

    override fun Parser.parse(
        cursor: CursorIterator.Cursor<Pair<Char, Int>>,
        bodyIterator: HistoryIterator<CursorIterator.Cursor<Pair<Char, Int>>>
    ): SubParser.Companion.Result {
        val isOpener = cursor.let {
            // A single backslash escapes the opener, but a doubled backslash escapes itself: "\**"
            // opens nothing, while "\\**" opens bold.
            if (it.nMinusOne?.first == '\\' && it.nMinusTwo?.first != '\\') false
            else it.n.first == '*' && it.nPlusOne?.first == '*'
        }
        return if (!isOpener) {
            SubParser.to(false, null)
        } else {
            bodyIterator.pushCheckpoint()
            val limitedBodyIterator = LimitingIterator(bodyIterator, BoldSubParser::isLastCursorInBlock)
            // Skip the second '*' of the opening marker before the parse.
            limitedBodyIterator.next()
            val nodes = parse(limitedBodyIterator)
            // Only a body that reached a cursor meeting isLastCursorInBlock counts, so an unclosed
            // "**abc" yields no match.
            val success = limitedBodyIterator.hasFoundLast()
            if (success) {
                bodyIterator.deleteCheckpoint()
                // Remove next 2 tokens
                bodyIterator.next()
                bodyIterator.next()
                SubParser.to(true, BoldEntity(nodes))
            } else {
                bodyIterator.popCheckpoint()
                SubParser.to(false, null)
            }
        }
    }

    /**
     * This holds at the cursor just before an unescaped "**", such as 'a' in "a**". An unescaped
     * backslash at the cursor escapes the first '*', so "a\**" does not close at the backslash.
     */
    private fun isLastCursorInBlock(cursor: CursorIterator.Cursor<Pair<Char, Int>>): Boolean {
        if (cursor.n.first == '\\' && cursor.nMinusOne?.first != '\\')
            return false
        return cursor.nPlusOne?.first == '*' && cursor.nPlusTwo?.first == '*'
    }

}
