/*
 * The companion's invoke wraps a lambda that runs on the first invoke call; its result is cached
 * and returned by every later call.
 */
package com.torrotra.modules.dependencyinjection.intializer

interface LazyInitializer<T> {

    fun invoke(): T

    companion object {

        operator fun <T> invoke(initializer: () -> T): LazyInitializer<T> {
            return object : LazyInitializer<T> {
                private val lazyInstance: T by lazy { initializer() }

                override fun invoke(): T {
                    return lazyInstance
                }
            }
        }
    }
}
