/*
 * When the cursor reaches the start of a custom entity of type REPLY, skips that entity's
 * characters and wraps the Parser's parse of everything left in bodyIterator in a ReplyEntity.
 * Other entity types, or no entity at that index, give a false result with no entity.
 */
package com.torrotra.modules.message.parsing.subparser

import android.util.SparseArray
import com.torrotra.modules.domain.MessageCustomEntity
import com.torrotra.modules.message.parsing.Parser
import com.torrotra.modules.message.parsing.ReplyEntity
import com.torrotra.modules.message.parsing.iterator.CursorIterator
import com.torrotra.modules.message.parsing.iterator.HistoryIterator

internal class ReplySubParser(customEntities: List<MessageCustomEntity>) : SubParser {

    private val mappedCustomEntities =
        lazy {
            SparseArray<MessageCustomEntity>(customEntities.size).apply {
                customEntities.forEach { entity ->
                    append(entity.range.start, entity)
                }
            }
        }

    override fun Parser.parse(
        cursor: CursorIterator.Cursor<Pair<Char, Int>>,
        bodyIterator: HistoryIterator<CursorIterator.Cursor<Pair<Char, Int>>>
    ): SubParser.Companion.Result {
        val entity = mappedCustomEntities.value[cursor.n.second]
        return (if (entity != null && entity.type.value == MessageCustomEntity.Type.REPLY) {
            if (cursor.n.second < entity.range.end - 1) {
                // next() runs inside the condition, so the item at end - 1 is consumed too. For a
                // range 0 until 5, draining stops after index 4.
                while (bodyIterator.hasNext() && bodyIterator.next().n.second < entity.range.end - 1) {}
            }

            val isActive = (entity.range.end - entity.range.start) > 0

            // This runs after draining, so the content starts at index end, after the reply range.
            val entityContent = this.parse(bodyIterator)
            SubParser.to(isActive, ReplyEntity(entityContent))
        } else {
            null
        })
            ?: SubParser.to(false, null)
    }
}
