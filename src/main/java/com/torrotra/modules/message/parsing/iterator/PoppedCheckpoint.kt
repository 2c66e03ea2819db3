/*
 * Replays the values recorded by a popped Checkpoint, then hands control to the checkpoint beneath
 * it.
 */
package com.torrotra.modules.message.parsing.iterator

class PoppedCheckpoint<T>(
    val historyIterator: Iterator<T>,
    var lastCheckpoint: CheckpointInterface<T>
) : CheckpointInterface<T> {

    override fun delete(): CheckpointInterface<T> {
        // This commits the level below, while this replay stays in place.
        this.lastCheckpoint = lastCheckpoint.delete()
        return this
    }

    override fun hasNext(): Boolean = historyIterator.hasNext() || lastCheckpoint.hasNext()

    override fun pop(): CheckpointInterface<T> = lastCheckpoint.pop()

    override fun next(): Pair<T, CheckpointInterface<T>> = if (historyIterator.hasNext()){
        val poppedValue = historyIterator.next()
        // After the last replayed value, returning lastCheckpoint drops this wrapper from the
        // caller's chain.
        val nextCheckpoint = if(historyIterator.hasNext()){
            this
        }else{
            lastCheckpoint
        }
        poppedValue to nextCheckpoint
    }else{
        lastCheckpoint.next()
    }

}
