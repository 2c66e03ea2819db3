package com.torrotra.modules.message.parsing.iterator

/**
 * Checkpoint which records every value returned by next so that, after calling pop, the values
 * accessed while the checkpoint was pushed can be read again before continuing with the values
 * of the previous checkpoint.
 * */
class Checkpoint<T>(
    var lastCheckpoint: CheckpointInterface<T>
) : CheckpointInterface<T> {

    private val values = mutableListOf<T>()

    override fun delete(): CheckpointInterface<T> = lastCheckpoint

    override fun hasNext(): Boolean = lastCheckpoint.hasNext()

    override fun next(): Pair<T, Checkpoint<T>> {
        val (t, checkpoint) = lastCheckpoint.next()
        values.add(t)
        // Follow the checkpoint the parent hands back, so a parent that has finished replaying is
        // dropped rather than replayed again.
        this.lastCheckpoint = checkpoint
        return t to this
    }

    override fun pop(): PoppedCheckpoint<T> {
        // Replays only the values read since this checkpoint was pushed, then continues with the
        // parent.
        return PoppedCheckpoint(values.iterator(), lastCheckpoint)
    }

}
