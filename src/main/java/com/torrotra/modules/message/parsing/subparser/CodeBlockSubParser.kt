/*
 * Recognizes a code snippet opened by an unescaped "```" and closed by the next unescaped "```".
 * Unlike bold and italic, the body is never handed to the Parser. Each cursor up to the closer
 * becomes a LiteralEntity of its character, so any markup inside stays plain text. On success the
 * three closing backticks are consumed and the literals are wrapped in a ParentEntity inside a
 * CodeSnippetEntity. Otherwise the checkpoint pushed before the body is popped and no match is
 * reported.
 */
package com.torrotra.modules.message.parsing.subparser

import com.torrotra.modules.message.parsing.CodeSnippetEntity
import com.torrotra.modules.message.parsing.LiteralEntity
import com.torrotra.modules.message.parsing.ParentEntity
import com.torrotra.modules.message.parsing.Parser
import com.torrotra.modules.message.parsing.iterator.CursorIterator
import com.torrotra.modules.message.parsing.iterator.HistoryIterator
import com.torrotra.modules.message.parsing.iterator.LimitingIterator

object CodeBlockSubParser : SubParser {

    override fun Parser.parse(
        cursor: CursorIterator.Cursor<Pair<Char, Int>>,
        bodyIterator: HistoryIterator<CursorIterator.Cursor<Pair<Char, Int>>>
    ): SubParser.Companion.Result {
        val isOpener = cursor.let {
            // An escaped opener does not count.
            if (it.nMinusOne?.first == '\\' && it.nMinusTwo?.first != '\\') false
            else it.n.first == '`' && it.nPlusOne?.first == '`' && it.nPlusTwo?.first == '`'
        }
        return if (!isOpener) {
            SubParser.to(false, null)
        } else {
            bodyIterator.pushCheckpoint()
            val limitedBodyIterator = LimitingIterator(bodyIterator, ::isLastCursorInBlock)
            // Skip the remaining two backticks of the opening marker.
            limitedBodyIterator.next()
            limitedBodyIterator.next()
            // This drains the limited iterator up to and including the cursor before the closer,
            // so "```a*b```" yields the literals 'a', '*' and 'b'.
            val nodes = limitedBodyIterator.asSequence().map { LiteralEntity(it.n.first) }.toList()
            val success = limitedBodyIterator.hasFoundLast()
            if (success) {
                // The checkpoint is deleted only after the closer is confirmed, so a failed
                // snippet never keeps what it consumed.
                bodyIterator.deleteCheckpoint()
                // Remove next 3 tokens
                bodyIterator.next()
                bodyIterator.next()
                bodyIterator.next()
                SubParser.to(true, CodeSnippetEntity(ParentEntity(nodes)))
            } else {
                bodyIterator.popCheckpoint()
                SubParser.to(false, null)
            }
        }
    }

    /**
     * This holds at the cursor directly before an unescaped "```". An unescaped backslash at the
     * cursor escapes the first backtick after it, so "x\```" does not close at the backslash.
     */
    private fun isLastCursorInBlock(cursor: CursorIterator.Cursor<Pair<Char, Int>>): Boolean {
        // Ignores escaped text.
        if (cursor.n.first == '\\' && cursor.nMinusOne?.first != '\\') return false
        return cursor.nPlusOne?.first == '`' && cursor.nPlusTwo?.first == '`' && cursor.nPlusThree?.first == '`'
    }

}
