/*
 * Turns a source iterator into a sliding window of six slots. The first next reads up to four
 * source values into n and the three slots after it. Each later next shifts the window left by one
 * and reads at most one more value. Missing neighbours are null, which is why T must be non-null.
 */
package com.torrotra.modules.message.parsing.iterator

/**
 * Iterator which keeps the current value n together with the two previous and three following values
 * */
class CursorIterator<T : Any>(val iterator: Iterator<T>) : Iterator<CursorIterator.Cursor<T>> {

    data class Cursor<T : Any>(
        val nMinusTwo: T?,
        val nMinusOne: T?,
        val n: T,
        val nPlusOne: T?,
        val nPlusTwo: T?,
        val nPlusThree: T?
    )

    private var cursor: Cursor<T>? = null

    override fun hasNext(): Boolean {
        // Before the first call the cursor is null, so the source alone decides whether a window
        // remains.
        return cursor?.nPlusOne != null || iterator.hasNext()
    }

    override fun next(): Cursor<T> {
        val cursor = cursor
        // For source a,b,c,d,e the calls give (null,null,a,b,c,d), then (null,a,b,c,d,e), then
        // (a,b,c,d,e,null).
        return if (cursor?.nPlusOne != null) {
            Cursor(
                cursor.nMinusOne,
                cursor.n,
                cursor.nPlusOne,
                cursor.nPlusTwo,
                cursor.nPlusThree,
                if (iterator.hasNext()) iterator.next() else null
            ).also {
                this.cursor = it
            }
        } else {
            Cursor(
                null,
                null,
                iterator.next(),
                if (iterator.hasNext()) iterator.next() else null,
                if (iterator.hasNext()) iterator.next() else null,
                if (iterator.hasNext()) iterator.next() else null
            ).also {
                this.cursor = it
            }
        }
    }

}
