/*
 * Recognizes italic text opened by an unescaped '_' and closed by the next unescaped '_'. When the
 * character right after the opener is '_', the pair "__" becomes an empty ItalicEntity without any
 * parsing. Otherwise the Parser parses the body over a LimitingIterator bounded by isEmptyItalic,
 * which here acts as the closing test for every cursor. On success the closing '_' is consumed and
 * the checkpoint deleted; on failure the checkpoint is popped and no match is reported.
 */
package com.torrotra.modules.message.parsing.subparser

import com.torrotra.modules.message.parsing.ItalicEntity
import com.torrotra.modules.message.parsing.ParentEntity
import com.torrotra.modules.message.parsing.ParsedEntity
import com.torrotra.modules.message.parsing.Parser
import com.torrotra.modules.message.parsing.iterator.CursorIterator
import com.torrotra.modules.message.parsing.iterator.HistoryIterator
import com.torrotra.modules.message.parsing.iterator.LimitingIterator

/**
 * A SubParser for italic text like _this_.
 */
object ItalicSubParser : SubParser {

    override fun Parser.parse(
        cursor: CursorIterator.Cursor<Pair<Char, Int>>,
        bodyIterator: HistoryIterator<CursorIterator.Cursor<Pair<Char, Int>>>
    ): SubParser.Companion.Result {
        val isOpener = cursor.let {
            // An escaped opener does not count.
            if (it.nMinusOne?.first == '\\' && it.nMinusTwo?.first != '\\') false
            else it.n.first == '_'
        }
        return if (!isOpener) {
            SubParser.to(false, null)
        } else {
            bodyIterator.pushCheckpoint()
            // Empty Italic
            val (nodes, success) = if (cursor.isEmptyItalic()) {
                // Remove next token
                bodyIterator.next()
                ParentEntity(emptyList<ParsedEntity>()) to true
            } else {
                // The same test bounds the body: it holds at the cursor right before an unescaped
                // '_', such as 'b' in "_ab_".
                val limitedBodyIterator = LimitingIterator(bodyIterator) { it.isEmptyItalic() }
                val parsedEntities = parse(limitedBodyIterator)
                // The closing '_' is consumed only when it was found, and before the checkpoint is
                // deleted below.
                parsedEntities to limitedBodyIterator.hasFoundLast().also {
                    if (it) {
                        // Remove next token
                        bodyIterator.next()
                    }
                }
            }
            if (success) {
                bodyIterator.deleteCheckpoint()
                SubParser.to(true, ItalicEntity(nodes))
            } else {
                bodyIterator.popCheckpoint()
                SubParser.to(false, null)
            }
        }
    }

    /**
     * An unescaped backslash at the cursor escapes the following '_', so "a\_" does not close at
     * the backslash.
     */
    fun CursorIterator.Cursor<Pair<Char, Int>>.isEmptyItalic(): Boolean {
        // Ignores escaped text.
        if (n.first == '\\' && nMinusOne?.first != '\\') return false
        return nPlusOne?.first == '_'
    }

}
