/*
 * Drives iteration over a ring buffer's slots through a small state machine: hasNext fetches and
 * caches the element at the iterator's index, and next hands it out and clears the cache. The
 * Failed state marks a fetch in progress, so a reentrant call, or a call after a fetch that threw,
 * fails the require check.
 */
package ringbuffer

private enum class State { Ready, NotReady, Done, Failed }

abstract class AbstractRingIterator<T> : Iterator<T> {

    private var nextValue: Any? = null
    private var state: State = State.NotReady

    override fun hasNext(): Boolean {
        require(state != State.Failed)
        return when (state) {
            State.Ready -> true
            State.Done -> false
            else -> {
                state = State.Failed
                // The ring buffer's iterator is the only subclass, so its step is taken here directly.
                val iterator = this as RingBuffer<*>.BufferIterator
                val remaining = iterator.remaining
                if (remaining == 0) {
                    state = State.Done
                } else {
                    val ring = iterator.ring
                    val index = iterator.index
                    nextValue = ring.buffer[index]
                    state = State.Ready
                    // The index wraps modulo capacity; for example, with capacity 4, index 3 steps
                    // to 0.
                    iterator.index = (index + 1) % ring.capacity
                    iterator.remaining = remaining - 1
                }
                state == State.Ready
            }
        }
    }

    override fun next(): T {
        if (!hasNext()) throw NoSuchElementException()
        state = State.NotReady
        @Suppress("UNCHECKED_CAST")
        return nextValue as T
    }
}
