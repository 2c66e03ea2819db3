/*
 * Bottom of the checkpoint chain, which reads straight from the source and returns itself from
 * next.
 */
package com.torrotra.modules.message.parsing.iterator

class InitialCheckpoint<T>(private val iterator: Iterator<T>) : CheckpointInterface<T> {

    class InitialCheckpointDeletedException :
        Exception("Can not delete initial checkpoint")
    class InitialCheckpointPoppedException :
        Exception("Can not pop initial checkpoint")

    /**
     * No recorded values lie beneath this level, so delete and pop always throw.
     */
    override fun delete(): Nothing {
        throw InitialCheckpointDeletedException()
    }

    override fun hasNext(): Boolean = iterator.hasNext()

    override fun next(): Pair<T, InitialCheckpoint<T>> = iterator.next() to this

    override fun pop(): Nothing {
        throw InitialCheckpointPoppedException()
    }

}
