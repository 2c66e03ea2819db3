/*
 * Runs Android's Linkify once over the body, on first use, to find web URLs and email addresses,
 * and keys each match by its start index. When the cursor lands on such an index, parsing consumes
 * bodyIterator through the link's last character and produces a UrlEntity.
 */
package com.torrotra.modules.message.parsing.subparser

import android.text.SpannableString
import android.text.style.URLSpan
import android.text.util.Linkify
import android.util.SparseArray
import com.torrotra.modules.message.parsing.Parser
import com.torrotra.modules.message.parsing.UrlEntity
import com.torrotra.modules.message.parsing.iterator.CursorIterator
import com.torrotra.modules.message.parsing.iterator.HistoryIterator

class UrlEmailLinkifySubParser(body: String) : SubParser {

    // links found by Linkify, keyed by their start index
    private val links = lazy {
        SparseArray<LinkifyLink>().apply {
            val s = SpannableString(
                body
            )
            Linkify.addLinks(s, Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES)
            s.getSpans(0, s.length, URLSpan::class.java).forEach {
                val start = s.getSpanStart(it)
                val end = s.getSpanEnd(it)
                val displayText = s.subSequence(start, end).toString()
                val url = if (it.url.specifiesHttpOnly() && !displayText.specifiesHttpOnly()) {
                    it.url.replaceFirst("http://", "https://", ignoreCase = true)
                } else {
                    it.url
                }
                append(start, LinkifyLink(start, end, displayText, url))
            }
        }
    }

    override fun Parser.parse(
        cursor: CursorIterator.Cursor<Pair<Char, Int>>,
        bodyIterator: HistoryIterator<CursorIterator.Cursor<Pair<Char, Int>>>
    ): SubParser.Companion.Result {

        val link = links.value[cursor.n.second]
        // next() in the loop condition also consumes the item at index end - 1. For a link 4 until
        // 10, the loop stops after index 9.
        return (if (link != null) {
            // skip to the end of the link
            while (bodyIterator.hasNext() && bodyIterator.next().n.second < link.end - 1) { }

            SubParser.to(true, UrlEntity(displayText = link.displayText, url = link.url))
        } else {
            null
        })
            ?: SubParser.to(false, null)
    }

    companion object {
        fun String.specifiesHttpOnly() = this.startsWith("http://", ignoreCase = true)
    }
}
