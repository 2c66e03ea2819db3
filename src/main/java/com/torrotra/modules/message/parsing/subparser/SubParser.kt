package com.torrotra.modules.message.parsing.subparser

import com.torrotra.modules.message.parsing.ParsedEntity
import com.torrotra.modules.message.parsing.Parser
import com.torrotra.modules.message.parsing.iterator.CursorIterator
import com.torrotra.modules.message.parsing.iterator.HistoryIterator

/**
 * Interprets the [Char] of a [CursorIterator.Cursor] and its surrounding contents. This interface allows for
 * more complex parsing mechanisms that can change the state of the Iterator as well as pass over a [ParsedEntity]
 */
interface SubParser {

    companion object {
        /**
         * hasConsumedNext is simply shouldParse. Every parser here returns to(false, null) when
         * the cursor matches nothing.
         */
        fun to(
            shouldParse: Boolean,
            parsedEntity: ParsedEntity?
        ) = Result(hasConsumedNext = shouldParse, parsedEntity = parsedEntity)

        data class Result(
            val hasConsumedNext: Boolean,
            val parsedEntity: ParsedEntity?
        )
    }

    /**
     * The Parser receiver lets an implementation recurse into it. cursor.n is the current (char,
     * body index) pair, and bodyIterator may be advanced past consumed items.
     */
    fun Parser.parse(
        cursor: CursorIterator.Cursor<Pair<Char, Int>>,
        bodyIterator: HistoryIterator<CursorIterator.Cursor<Pair<Char, Int>>>
    ): Result
}
