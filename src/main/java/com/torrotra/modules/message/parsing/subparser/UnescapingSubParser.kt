/*
 * Flags a backslash that begins an escape: one that is not preceded by another backslash and is
 * followed by one of six markup characters. It returns no entity and leaves bodyIterator
 * untouched, so only the Result flag carries the answer.
 */
package com.torrotra.modules.message.parsing.subparser

import android.util.SparseBooleanArray
import com.torrotra.modules.message.parsing.Parser
import com.torrotra.modules.message.parsing.iterator.CursorIterator
import com.torrotra.modules.message.parsing.iterator.HistoryIterator

object UnescapingSubParser : SubParser {
    /**
     * A char code missing from this set reads as false.
     */
    private val ESCAPED_CHARACTERS =
        lazy {
            SparseBooleanArray(6).apply {
                append('\\'.code, true)
                append('*'.code, true)
                append('_'.code, true)
                append('`'.code, true)
                append('+'.code, true)
                append('-'.code, true)
            }
        }

    override fun Parser.parse(
        cursor: CursorIterator.Cursor<Pair<Char, Int>>,
        bodyIterator: HistoryIterator<CursorIterator.Cursor<Pair<Char, Int>>>
    ): SubParser.Companion.Result {

        // A missing previous char counts as unescaped, and a missing next char gives false. In the
        // text \\* the first backslash matches, but the second fails because a backslash precedes
        // it.
        return SubParser.to(
            cursor.nMinusOne?.first.let { c ->
                c != '\\' // not itself escaped
            } &&
                cursor.n.first == '\\' // Start of an escape

            && cursor.nPlusOne?.first?.let { c ->
                ESCAPED_CHARACTERS.value[c.code] // and a escaped char
            } ?: false,
            null
        )
    }
}
