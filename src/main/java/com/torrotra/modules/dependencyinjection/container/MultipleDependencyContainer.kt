package com.torrotra.modules.dependencyinjection.container

/**
 * Container for handle multiple [T] objects.
 *
 * All objects added will be considered instances of [T] collection.
 *
 * Even if the adding and getting operations are handle by this interface, in case of the [T] collection will be handle
 * as iterator, the description class can implement [Iterable] and should do [Iterator] operation.
 *
 * @param T: Type of objects added to the container.
 */
interface MultipleDependencyContainer<T> : Iterable<T> {

    /**
     * This method adds a [T] value to the instances list.
     * @param instanceOfT: Instance of T to add to the list.
     */
    fun add(instanceOfT: T)

    /**
     * This method returns all possible instances of [T].
     * @return Instances of T.
     */
    fun get(): List<T>
}
