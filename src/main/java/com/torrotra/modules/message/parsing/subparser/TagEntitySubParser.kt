/*
 * Emits a TagEntity carrying the tag's text when the cursor is on a tag range's start index, then
 * advances bodyIterator over the remaining characters of that range. Tags are looked up by start
 * index in a lazily built SparseArray.
 */
package com.torrotra.modules.message.parsing.subparser

import android.util.SparseArray
import com.torrotra.modules.domain.MessageEntityTag
import com.torrotra.modules.message.parsing.Parser
import com.torrotra.modules.message.parsing.TagEntity
import com.torrotra.modules.message.parsing.iterator.CursorIterator
import com.torrotra.modules.message.parsing.iterator.HistoryIterator
import com.torrotra.modules.message.parsing.iterator.LimitingIterator

class TagEntitySubParser(tags: List<MessageEntityTag>) : SubParser {

    /**
     * When two tags share a start index, only the last one added is kept.
     */
    private val mappedTags =
        lazy {
            SparseArray<MessageEntityTag>(tags.size).apply {
                tags.forEach { mention ->
                    append(mention.range.start, mention)
                }
            }
        }

    override fun Parser.parse(
        cursor: CursorIterator.Cursor<Pair<Char, Int>>,
        bodyIterator: HistoryIterator<CursorIterator.Cursor<Pair<Char, Int>>>
    ): SubParser.Companion.Result {
        val tag = mappedTags.value[cursor.n.second]
        return (if (tag != null) {
            // consume the rest of the tag
            if (tag.range.start < tag.range.end - 1) {
                // This is only reached when the range has two or more characters. For a range 10
                // until 14, the limit is index 13.
                val it = LimitingIterator(bodyIterator) { item ->
                    item.n.second >= tag.range.end - 1
                }
                while (it.hasNext()) {
                    it.next()
                }
            }

            // An empty range still returns the TagEntity, but with a false flag.
            SubParser.to(tag.range.start < tag.range.end, TagEntity(tag.text))
        } else {
            null
        })
            ?: SubParser.to(false, null)
    }
}
