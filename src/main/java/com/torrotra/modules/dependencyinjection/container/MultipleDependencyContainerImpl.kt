/*
 * Keeps added instances in insertion order; get returns the backing list itself, so instances
 * added later also appear in a list obtained earlier.
 */
package com.torrotra.modules.dependencyinjection.container

open class MultipleDependencyContainerImpl<T> : MultipleDependencyContainer<T> {
    private val items = mutableListOf<T>()

    override fun add(instanceOfT: T) {
        items.add(instanceOfT)
    }

    override fun get(): List<T> {
        return items
    }

    override fun iterator(): Iterator<T> {
        return items.iterator()
    }
}
