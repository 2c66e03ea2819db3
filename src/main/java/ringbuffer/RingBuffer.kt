package ringbuffer

/**
 * Fixed-capacity buffer: once full, each add overwrites the oldest element. Iteration runs from
 * the oldest element to the newest.
 */
class RingBuffer<T>(val capacity: Int) : Iterable<T> {

    internal val buffer = arrayOfNulls<Any?>(capacity)
    private var start = 0
    var size = 0
        private set

    fun add(element: T) {
        buffer[(start + size) % capacity] = element
        if (size < capacity) size++ else start = (start + 1) % capacity
    }

    override fun iterator(): Iterator<T> = BufferIterator(start, size)

    inner class BufferIterator(internal var index: Int, internal var remaining: Int) : AbstractRingIterator<T>() {
        internal val ring: RingBuffer<T> get() = this@RingBuffer
    }
}
