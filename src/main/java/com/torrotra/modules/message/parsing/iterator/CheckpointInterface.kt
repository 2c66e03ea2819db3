package com.torrotra.modules.message.parsing.iterator

/**
 * next returns the value plus the checkpoint to use for the following call; keeping the old one
 * would replay or skip values.
 */
interface CheckpointInterface<T> : Iterator<Pair<T, CheckpointInterface<T>>> {

    /**
     * Function to delete or 'commit' a checkpoint. It should be called when any values returned from pop
     * are confirmed to be valid.
     * */
    fun delete(): CheckpointInterface<T>

    /**
     * Function to retrieve values from a returned by a checkpoint. It will return values calls to
     * next which were returned by a Checkpoint whose 'next' was called and then followed by 'pop'.
     * After all values popped (returned by next) have been returned by next, next will return values
     * returned by the source Iterator.
     * */
    fun pop(): CheckpointInterface<T>

}
