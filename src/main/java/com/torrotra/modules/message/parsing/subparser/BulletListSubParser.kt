package com.torrotra.modules.message.parsing.subparser

import com.torrotra.modules.message.parsing.BulletListEntity
import com.torrotra.modules.message.parsing.Parser
import com.torrotra.modules.message.parsing.iterator.CursorIterator
import com.torrotra.modules.message.parsing.iterator.HistoryIterator
import com.torrotra.modules.message.parsing.iterator.LimitingIterator

/**
 * A SubParser for bullet lists like below.
 *
 * <pre>
 *     Sublist satisfying the following criteria:
 *      - Must be a newline or no newline before the space
 *      - Must have one space before the dash
 *      - Must have one space after the dash
 * </pre>
 */
object BulletListSubParser : SubParser {

    override fun Parser.parse(
        cursor: CursorIterator.Cursor<Pair<Char, Int>>,
        bodyIterator: HistoryIterator<CursorIterator.Cursor<Pair<Char, Int>>>
    ): SubParser.Companion.Result {
        val isOpener = cursor.let {
            // Newline or no newline, space, dash, space
            (it.nMinusOne == null || it.nMinusOne.first == '\n') && it.n.first == ' ' && it.nPlusOne?.first == '-' && it.nPlusTwo?.first == ' '
        }
        return if (!isOpener) {
            SubParser.to(false, null)
        } else {
            // Both outcomes below resolve this checkpoint: deleted on success, popped on failure.
            bodyIterator.pushCheckpoint()
            // The block runs to the last character before a newline or the end of the body, so an
            // item covers a single line.
            val limitedBodyIterator = LimitingIterator(bodyIterator, BulletListSubParser::isLastCursorInBlock)
            // Skip the dash and the space after it before the parse.
            limitedBodyIterator.next()
            limitedBodyIterator.next()
            val nodes = parse(limitedBodyIterator)
            val success = limitedBodyIterator.hasFoundLast()
            // Unlike the other markers, the terminating newline is not consumed and stays in the
            // body.
            if (success) {
                bodyIterator.deleteCheckpoint()
                SubParser.to(true, BulletListEntity(nodes))
            } else {
                bodyIterator.popCheckpoint()
                SubParser.to(false, null)
            }
        }
    }

    private fun isLastCursorInBlock(cursor: CursorIterator.Cursor<Pair<Char, Int>>): Boolean {
        // A null next cursor means the body ends here, which also ends the item.
        return cursor.nPlusOne == null || cursor.nPlusOne.first == '\n'
    }

}
