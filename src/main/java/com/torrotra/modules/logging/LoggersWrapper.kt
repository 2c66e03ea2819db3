/*
 * Composite Logger that forwards each call to every logger in its list, in list order. tag builds
 * a new wrapper over tagged copies and leaves this wrapper's list unchanged. With an empty list
 * every call does nothing, and an exception thrown by one logger stops the loggers after it from
 * receiving that call.
 */
package com.torrotra.modules.logging

internal open class LoggersWrapper(private val loggers: List<Logger>) : Logger {
    override fun tag(tag: String): Logger {
        // The new wrapper keeps the same order as this one.
        return LoggersWrapper(loggers.map { logger -> logger.tag(tag) })
    }

    override fun v(t: Throwable) {
        loggers.forEach { it.v(t) }
    }

    override fun d(t: Throwable) {
        loggers.forEach { it.d(t) }
    }

    override fun i(t: Throwable) {
        loggers.forEach { it.i(t) }
    }

    override fun w(t: Throwable) {
        loggers.forEach { it.w(t) }
    }

    override fun e(t: Throwable) {
        loggers.forEach { it.e(t) }
    }

    override fun v(t: Throwable, message: String, vararg args: Any?) {
        // The spread operator passes the arguments on one by one; without it each logger would
        // receive the args array as a single argument.
        loggers.forEach { it.v(t, message, *args) }
    }

    override fun d(t: Throwable, message: String, vararg args: Any?) {
        loggers.forEach { it.d(t, message, *args) }
    }

    override fun i(t: Throwable, message: String, vararg args: Any?) {
        loggers.forEach { it.i(t, message, *args) }
    }

    override fun w(t: Throwable, message: String, vararg args: Any?) {
        loggers.forEach { it.w(t, message, *args) }
    }

    override fun e(t: Throwable, message: String, vararg args: Any?) {
        loggers.forEach { it.e(t, message, *args) }
    }

    override fun v(message: String, vararg args: Any?) {
        loggers.forEach { it.v(message, *args) }
    }

    override fun d(message: String, vararg args: Any?) {
        loggers.forEach { it.d(message, *args) }
    }

    override fun i(message: String, vararg args: Any?) {
        loggers.forEach { it.i(message, *args) }
    }

    override fun w(message: String, vararg args: Any?) {
        loggers.forEach { it.w(message, *args) }
    }

    override fun e(message: String, vararg args: Any?) {
        loggers.forEach { it.e(message, *args) }
    }
}
