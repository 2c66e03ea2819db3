/*
 * Logger singleton that forwards every call to all loggers registered in its container. Each call
 * reads the container's current list and wraps it in a LoggersWrapper, so a logger registered
 * later receives every call made after it was added. tag is the exception: it returns a wrapper
 * over tagged copies of the loggers registered at that moment, so loggers added afterwards never
 * see that tagged logger's output. With nothing registered, every call does nothing.
 */
package com.torrotra.modules.logging

import com.torrotra.modules.dependencyinjection.container.MultipleDependencyContainerImpl

object Log : Logger {
    /**
     * Internal so that LoggerProvider can hand the same container to its providers.
     */
    internal val multipleDependencyContainer = MultipleDependencyContainerImpl<Logger>()

    override fun tag(tag: String): Logger {
        // Tags each registered logger now and wraps the results, so the returned Logger keeps this
        // snapshot.
        return LoggersWrapper(multipleDependencyContainer.get().map { logger -> logger.tag(tag) })
    }

    override fun v(t: Throwable) {
        // Every logging method repeats this lookup on each call instead of caching the list.
        LoggersWrapper(multipleDependencyContainer.get()).v(t)
    }

    override fun d(t: Throwable) {
        LoggersWrapper(multipleDependencyContainer.get()).d(t)
    }

    override fun i(t: Throwable) {
        LoggersWrapper(multipleDependencyContainer.get()).i(t)
    }

    override fun w(t: Throwable) {
        LoggersWrapper(multipleDependencyContainer.get()).w(t)
    }

    override fun e(t: Throwable) {
        LoggersWrapper(multipleDependencyContainer.get()).e(t)
    }

    override fun v(t: Throwable, message: String, vararg args: Any?) {
        LoggersWrapper(multipleDependencyContainer.get()).v(t, message, *args)
    }

    override fun d(t: Throwable, message: String, vararg args: Any?) {
        LoggersWrapper(multipleDependencyContainer.get()).d(t, message, *args)
    }

    override fun i(t: Throwable, message: String, vararg args: Any?) {
        LoggersWrapper(multipleDependencyContainer.get()).i(t, message, *args)
    }

    override fun w(t: Throwable, message: String, vararg args: Any?) {
        LoggersWrapper(multipleDependencyContainer.get()).w(t, message, *args)
    }

    override fun e(t: Throwable, message: String, vararg args: Any?) {
        LoggersWrapper(multipleDependencyContainer.get()).e(t, message, *args)
    }

    override fun v(message: String, vararg args: Any?) {
        LoggersWrapper(multipleDependencyContainer.get()).v(message, *args)
    }

    override fun d(message: String, vararg args: Any?) {
        LoggersWrapper(multipleDependencyContainer.get()).d(message, *args)
    }

    override fun i(message: String, vararg args: Any?) {
        LoggersWrapper(multipleDependencyContainer.get()).i(message, *args)
    }

    override fun w(message: String, vararg args: Any?) {
        LoggersWrapper(multipleDependencyContainer.get()).w(message, *args)
    }

    override fun e(message: String, vararg args: Any?) {
        LoggersWrapper(multipleDependencyContainer.get()).e(message, *args)
    }
}
