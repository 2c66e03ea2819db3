package com.torrotra.modules.dependencyinjection.container

import com.torrotra.modules.dependencyinjection.intializer.LazyInitializer

/**
 * Holds one LazyInitializer and forwards get to it; get before any set throws
 * UninitializedPropertyAccessException, and a later set replaces the earlier initializer.
 */
class SingleDependencyContainerImpl<T> : SingleDependencyContainer<T> {
    private lateinit var instanceOfTGetter: LazyInitializer<T>

    override fun get(): T {
        return instanceOfTGetter.invoke()
    }

    override fun set(instanceOfTGetter: LazyInitializer<T>) {
        this.instanceOfTGetter = instanceOfTGetter
    }
}
