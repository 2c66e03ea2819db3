/*
 * Keeps only the top of a checkpoint chain, starting at InitialCheckpoint. It swaps in whatever
 * each delete, next, pop or push returns, so callers see a single iterator.
 */
package com.torrotra.modules.message.parsing.iterator

class HistoryIteratorImpl<T>(
    private val iterator: Iterator<T>
): HistoryIterator<T> {

    private var checkpoint: CheckpointInterface<T> = InitialCheckpoint(iterator)

    override fun deleteCheckpoint() {
        checkpoint = checkpoint.delete()
    }

    override fun hasNext(): Boolean = checkpoint.hasNext()

    override fun next(): T {
        val (t, checkpoint) = this.checkpoint.next()
        this.checkpoint = checkpoint
        return t
    }

    override fun popCheckpoint() {
        this.checkpoint = checkpoint.pop()
    }

    override fun pushCheckpoint() {
        this.checkpoint = Checkpoint(checkpoint)
    }

}
