/*
 * Adapts one Timber.Tree to the Logger interface. Each level and overload passes its throwable,
 * message and varargs unchanged to the same-named method on the wrapped tree, so formatting and
 * output are left to that tree. Instances come from tag, here or in TimberLogger.
 */
package com.torrotra.modules.logging.timber

import com.torrotra.modules.logging.Logger
import timber.log.Timber

class TagWrapper(private val tree: Timber.Tree) : Logger {
    override fun tag(tag: String): Logger {
        // Timber.tag is static: it sets a one-time tag on the current thread, which the next log
        // call consumes, and returns Timber's forest tree. So the new wrapper logs to every
        // planted tree, not only this one.
        return TagWrapper(Timber.tag(tag))
    }

    override fun e(t: Throwable) {
        tree.e(t)
    }

    override fun e(t: Throwable, message: String, vararg args: Any?) {
        tree.e(t, message, *args)
    }

    override fun e(message: String, vararg args: Any?) {
        tree.e(message, *args)
    }

    override fun d(t: Throwable) {
        tree.d(t)
    }

    override fun d(t: Throwable, message: String, vararg args: Any?) {
        tree.d(t, message, *args)
    }

    override fun d(message: String, vararg args: Any?) {
        tree.d(message, *args)
    }

    override fun i(t: Throwable) {
        tree.i(t)
    }

    override fun i(t: Throwable, message: String, vararg args: Any?) {
        tree.i(t, message, *args)
    }

    override fun i(message: String, vararg args: Any?) {
        tree.i(message, *args)
    }

    override fun v(t: Throwable) {
        tree.v(t)
    }

    override fun v(t: Throwable, message: String, vararg args: Any?) {
        tree.v(t, message, *args)
    }

    override fun v(message: String, vararg args: Any?) {
        tree.v(message, *args)
    }

    override fun w(t: Throwable) {
        tree.w(t)
    }

    override fun w(t: Throwable, message: String, vararg args: Any?) {
        tree.w(t, message, *args)
    }

    override fun w(message: String, vararg args: Any?) {
        tree.w(message, *args)
    }
}
