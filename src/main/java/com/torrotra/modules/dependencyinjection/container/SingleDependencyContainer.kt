package com.torrotra.modules.dependencyinjection.container

import com.torrotra.modules.dependencyinjection.intializer.LazyInitializer

/**
 * Container for add only one! instance of [T].
 *
 * In case of the implementation need to add multiples instances, the implementation could be do something like:
 *  - Add it to a internal list
 *  - Save only the first instance (Not the best solution at all)
 *  - ...
 *
 * @param T: Type of the [T] instance to handle.
 */
interface SingleDependencyContainer<T> {

    /**
     * This method returns and instance of [T].
     * @return instance of [T]
     */
    fun get(): T

    /**
     * This method adds a new instance of [T] getter to the container.
     * @param instanceOfTGetter: Callback to initialize T.
     */
    fun set(instanceOfTGetter: LazyInitializer<T>)

    /**
     * This method adds a new instance of [T] to the container.
     * @param instanceOfT: Instance of [T] to add to the container.
     */
    fun set(instanceOfT: T) {
        // Both setters share one path. The lambda only captures the given instance, so every get
        // returns that same object.
        return set(LazyInitializer { instanceOfT })
    }
}
