/*
 * Recognises a URL entity at the current body position. The URL list is indexed by each range
 * start. When the cursor's position matches one, the cursor's character and the following body
 * characters up to the range's last index are gathered into a UrlEntity. Otherwise a negative
 * result is returned.
 */
package com.torrotra.modules.message.parsing.subparser

import android.util.SparseArray
import com.torrotra.modules.domain.MessageEntityUrl
import com.torrotra.modules.message.parsing.Parser
import com.torrotra.modules.message.parsing.UrlEntity
import com.torrotra.modules.message.parsing.iterator.CursorIterator
import com.torrotra.modules.message.parsing.iterator.HistoryIterator
import com.torrotra.modules.message.parsing.iterator.LimitingIterator

internal class UrlEntitySubParser(urls: List<MessageEntityUrl>) : SubParser {

    /**
     * Built on the first parse, not at construction. SparseArray.append replaces the entry on a
     * repeated key, so two URLs with the same start leave only the later one.
     */
    private val mappedUrls = lazy {
        SparseArray<MessageEntityUrl>(urls.size).also { spareArray ->
            urls.forEach { url -> spareArray.append(url.range.start, url) }
        }
    }

    override fun Parser.parse(
        cursor: CursorIterator.Cursor<Pair<Char, Int>>,
        bodyIterator: HistoryIterator<CursorIterator.Cursor<Pair<Char, Int>>>
    ): SubParser.Companion.Result {
        mappedUrls.value[cursor.n.second]?.let { url ->
            // Stops after the last character covered by the URL's range
            val limitingIterator = LimitingIterator(bodyIterator) { it.n.second == url.range.end - 1 }
            val builder = StringBuilder()
            // The cursor's own character is not part of the iterator, so it goes first. For a
            // range starting at 5 with end 9, characters at positions 5 through 8 are collected.
            builder.append(cursor.n.first)
            while (limitingIterator.hasNext()) builder.append(limitingIterator.next().n.first)
            SubParser.to(true, UrlEntity(builder.toString(), url.text))
        }?.let { return it }

        return SubParser.to(false, null)
    }
}
