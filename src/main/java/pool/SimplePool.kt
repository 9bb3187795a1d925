/*
 * Keeps up to maxPoolSize released instances in a fixed array used as a stack, so acquire hands
 * back the most recently released one, or null when empty. release adds without checks and drops
 * the instance when the pool is full. tryRelease first rejects an instance already pooled,
 * compared by identity, and reports whether it was stored.
 */
package pool

/**
Simple Pool Implementation
 */
class SimplePool<T : Any>(maxPoolSize: Int = 256) {

    val items: Array<Any?>
    var size: Int = 0

    init {
        // A zero or negative size is rejected, so items always has at least one slot.
        if (maxPoolSize <= 0) {
            throw IllegalArgumentException("The max pool size must be > 0")
        }
        items = arrayOfNulls(maxPoolSize)
    }

    fun acquire(): T? {
        return if (size > 0) {
            val lastPooledIndex = size - 1
            val instance = items[lastPooledIndex]
            items[lastPooledIndex] = null
            size--
            @Suppress("UNCHECKED_CAST")
            instance as T
        } else {
            null
        }
    }

    fun release(instance: T) {
        if (size < items.size) {
            items[size] = instance
            size++
        }
    }

    fun tryRelease(instance: Any): Boolean {
        for (i in 0 until size) {
            if (items[i] === instance) {
                throw IllegalStateException("Already in the pool!")
            }
        }
        if (size < items.size) {
            items[size] = instance
            size++
            return true
        }
        return false
    }
}
