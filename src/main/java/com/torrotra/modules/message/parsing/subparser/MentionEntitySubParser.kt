/*
 * Emits a MentionEntity with the mentioned user's id when the cursor is on the first index of a
 * mention range, then advances bodyIterator over the rest of that range. Mentions are indexed by
 * start index in a SparseArray built on the first parse call.
 */
package com.torrotra.modules.message.parsing.subparser

import android.util.SparseArray
import com.torrotra.modules.domain.MessageEntityMention
import com.torrotra.modules.message.parsing.MentionEntity
import com.torrotra.modules.message.parsing.Parser
import com.torrotra.modules.message.parsing.iterator.CursorIterator
import com.torrotra.modules.message.parsing.iterator.HistoryIterator
import com.torrotra.modules.message.parsing.iterator.LimitingIterator

class MentionEntitySubParser(mentions: List<MessageEntityMention>) : SubParser {

    /**
     * A later mention with the same start replaces the earlier one.
     */
    private val mappedMentions =
        lazy {
            SparseArray<MessageEntityMention>(mentions.size).apply {
                mentions.forEach { mention ->
                    append(mention.range.start, mention)
                }
            }
        }

    override fun Parser.parse(
        cursor: CursorIterator.Cursor<Pair<Char, Int>>,
        bodyIterator: HistoryIterator<CursorIterator.Cursor<Pair<Char, Int>>>
    ): SubParser.Companion.Result {
        val mention = mappedMentions.value[cursor.n.second]
        return (if (mention != null) {
            // consume the rest of the mention
            if (mention.range.start < mention.range.end - 1) {
                // For a range 3 until 8, the limit falls at index 7.
                val it = LimitingIterator(bodyIterator) { item ->
                    item.n.second >= mention.range.end - 1
                }
                while (it.hasNext()) {
                    it.next()
                }
            }

            // This is true even for a one-character range. An empty range, where start equals end,
            // still yields the entity but reports false.
            SubParser.to(
                mention.range.start < mention.range.end,
                MentionEntity(mention.user.id)
            )
        } else {
            null
        })
            ?: SubParser.to(false, null)
    }
}
