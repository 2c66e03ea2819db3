package com.torrotra.modules.message.parsing.iterator

/**
 * In HistoryIteratorImpl, popping or deleting with no checkpoint pushed throws, so each push needs
 * exactly one pop or delete.
 */
interface HistoryIterator<T> : Iterator<T> {

    /**
     * Function to delete or 'commit' a checkpoint. It should be called when any values returned from pop
     * are confirmed to be valid.
     * */
    fun deleteCheckpoint()

    /**
     * Function to retrieve values from a returned by a checkpoint. It will return values calls to
     * next which were returned by a Checkpoint whose 'next' was called and then followed by 'pop'.
     * After all values popped (returned by next) have been returned by next, next will return values
     * returned by the source Iterator.
     * */
    fun popCheckpoint()

    /**
     * Function to push a new checkpoint onto the checkpoint stack. HistoryIterator.next will now
     * append any values that have been returned to the top of the checkpoint stack.
     * */
    fun pushCheckpoint()

}
