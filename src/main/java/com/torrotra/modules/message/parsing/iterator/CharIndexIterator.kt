package com.torrotra.modules.message.parsing.iterator

/**
 * Single-use only iterator which pairs each character of a string with its index
 * */
class CharIndexIterator(private val string: String) : Iterator<Pair<Char, Int>> {

    private val charIterator = string.iterator()
    private val indexIterator = string.indices.iterator()

    override fun hasNext(): Boolean {
        return charIterator.hasNext()
    }

    override fun next(): Pair<Char, Int> {
        // Both iterators advance together, so "ab" yields ('a', 0) then ('b', 1).
        return charIterator.next() to indexIterator.next()
    }

}
