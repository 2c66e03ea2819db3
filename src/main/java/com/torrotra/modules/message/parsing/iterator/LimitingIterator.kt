package com.torrotra.modules.message.parsing.iterator

import java.util.NoSuchElementException

/**
 * Given an iterator and a limiter function return an iterator which will stop at first instance
 * of the limiting function returning true e.g.
 *
 * LimitingIterator<T>(sourceIterator) { t ->
 *     t == T.C
 * }
 *
 * Given a sourceIterator with the following elements T.A, T.B, T.C, T.C, T.A
 * LimitingIterator will produce
 *
 * hasNext() -> true
 * next() -> T.A
 * hasNext() -> true
 * next() -> T.B
 * hasNext() -> true
 * next() -> T.C
 * hasFoundLast() -> true
 * hasNext() -> false
 * hasFoundLast() -> true
 *
 * The source iterator will still have T.C and T.A left to consume, this behavior is important for
 * example when LimitingIterator is used on split text e.g.
 *
 * "foo\n\nbar"
 *
 * iterator
 * LimitingIterator<T>(iterator) { it == '\n' }
 *
 */
class LimitingIterator<T>(private val iterator: HistoryIterator<T>, private val isLast: (T) -> Boolean): HistoryIterator<T> {

    fun hasFoundLast(): Boolean = foundLast

    private var foundLast = false
    /**
     * Counts checkpoints pushed after the limiting value was found.
     */
    private var depth = 0

    override fun deleteCheckpoint() {
        if(foundLast && depth > 0) {
            depth--
        }
        iterator.deleteCheckpoint()
    }

    override fun hasNext(): Boolean = !foundLast && iterator.hasNext()

    override fun next(): T {
        if (foundLast) {
            throw NoSuchElementException("hasFoundLast == true, hasNext() must be called prior to calling next()")
        }

        val next = iterator.next()
        // Only the first limiting value is consumed; anything after it stays in the source
        // iterator.
        foundLast = isLast(next)
        return next
    }

    override fun popCheckpoint() {
        if(foundLast){
            // This checkpoint was pushed after the limiting value, so popping it still leaves that
            // value consumed.
            if(depth > 0){
                depth--
            }else{
                // This checkpoint was pushed before the limiting value, so the pop replays it and
                // limiting must start over.
                foundLast = false
                depth = 0
            }
        }
        return iterator.popCheckpoint()
    }

    override fun pushCheckpoint() {
        if(foundLast){
            depth++
        }
        return iterator.pushCheckpoint()
    }
}
