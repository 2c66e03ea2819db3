/*
 * Turns a message body into a ParsedEntity tree by walking its characters one at a time and
 * offering each to an ordered chain of sub-parsers. The companion builds that chain from the
 * message's custom entities, mentions, tags and urls plus the body itself, then stacks a
 * char-index, cursor and history iterator over the body. Sub-parsers receive that same iterator,
 * so any characters they take from it are skipped by the main loop. Unclaimed characters become
 * LiteralEntity, and all results sit flat under one ParentEntity.
 */
package com.torrotra.modules.message.parsing

import com.torrotra.modules.domain.MessageCustomEntity
import com.torrotra.modules.domain.MessageEntityMention
import com.torrotra.modules.domain.MessageEntityTag
import com.torrotra.modules.domain.MessageEntityUrl
import com.torrotra.modules.message.parsing.iterator.CharIndexIterator
import com.torrotra.modules.message.parsing.iterator.CursorIterator
import com.torrotra.modules.message.parsing.iterator.HistoryIterator
import com.torrotra.modules.message.parsing.iterator.HistoryIteratorImpl
import com.torrotra.modules.message.parsing.subparser.BoldSubParser
import com.torrotra.modules.message.parsing.subparser.BulletListSubParser
import com.torrotra.modules.message.parsing.subparser.CodeBlockSubParser
import com.torrotra.modules.message.parsing.subparser.EmojiOneSubParser
import com.torrotra.modules.message.parsing.subparser.ItalicSubParser
import com.torrotra.modules.message.parsing.subparser.MentionEntitySubParser
import com.torrotra.modules.message.parsing.subparser.ReplySubParser
import com.torrotra.modules.message.parsing.subparser.SubParser
import com.torrotra.modules.message.parsing.subparser.TagEntitySubParser
import com.torrotra.modules.message.parsing.subparser.UnescapingSubParser
import com.torrotra.modules.message.parsing.subparser.UrlEmailLinkifySubParser
import com.torrotra.modules.message.parsing.subparser.UrlEntitySubParser

class Parser private constructor(private val subParsers: Array<SubParser>) {

    /**
     * Each element is a cursor whose n holds a character paired with an Int; only the character is
     * read here.
     */
    internal fun parse(bodyIterator: HistoryIterator<CursorIterator.Cursor<Pair<Char, Int>>>): ParsedEntity {
        val parts = mutableListOf<ParsedEntity>()

        while (bodyIterator.hasNext()) {
            val current = bodyIterator.next()

            // Sub-parsers are tried in order until one matches; unmatched characters stay literal.
            var matched = false
            for (subParser in subParsers) {
                val (subParserMatched, subParserEntity) = with(subParser) { parse(current, bodyIterator) }
                matched = subParserMatched
                // A sub-parser may return an entity without matching; the next sub-parser then
                // still sees the same character, and if none matches, a literal follows that
                // entity.
                if (subParserEntity != null) parts.add(subParserEntity)
                if (matched) break
            }

            if (!matched) parts.add(LiteralEntity(current.n.first))
        }

        // An empty body yields a ParentEntity with no children.
        return ParentEntity(parts)
    }

    companion object {

        /**
         * Array order is priority, from reply first to bullet list last; a character claimed
         * earlier never reaches later sub-parsers.
         */
        fun parse(body: String,
                  customEntities: List<MessageCustomEntity>,
                  mentions: List<MessageEntityMention>,
                  tags: List<MessageEntityTag>,
                  urls: List<MessageEntityUrl>): ParsedEntity =
                Parser(arrayOf(
                        ReplySubParser(customEntities),

                        MentionEntitySubParser(mentions),

                        TagEntitySubParser(tags),

                        UrlEntitySubParser(urls),

                        UrlEmailLinkifySubParser(body),

                        BoldSubParser,
                        ItalicSubParser,
                        CodeBlockSubParser,
                        UnescapingSubParser,

                        EmojiOneSubParser,

                        BulletListSubParser
                )).parse(HistoryIteratorImpl(CursorIterator(CharIndexIterator(body))))
    }
}
