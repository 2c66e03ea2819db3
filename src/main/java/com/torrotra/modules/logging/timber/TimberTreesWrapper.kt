package com.torrotra.modules.logging.timber

import com.torrotra.modules.dependencyinjection.container.MultipleDependencyContainer
import timber.log.Timber

class TimberTreesWrapper : MultipleDependencyContainer<Timber.Tree> {

    override fun get(): List<Timber.Tree> {
        // Reads Timber's global forest, so it includes trees planted from anywhere, not only those
        // added here.
        return Timber.forest()
    }

    /**
     * Return an [Iterator] over the planted trees.
     */
    override fun iterator(): Iterator<Timber.Tree> {
        return get().iterator()
    }

    /**
     * Add an element to the collection
     */
    override fun add(instanceOfT: Timber.Tree) {
        Timber.plant(instanceOfT)
    }
}
