/*
 * Sends Logger calls to Timber's static API, so each message reaches every tree planted in Timber
 * when the call is made. tag hands out a TagWrapper around the tree that Timber.tag returns, and
 * that wrapper logs through the same forest. Until a tree is planted, through plant or elsewhere,
 * Timber has nowhere to send calls and they produce no output.
 */
package com.torrotra.modules.logging.timber

import com.torrotra.modules.logging.Logger
import timber.log.Timber

object TimberLogger : Logger {

    override fun tag(tag: String): Logger {
        return TagWrapper(Timber.tag(tag))
    }

    override fun e(t: Throwable) {
        Timber.e(t)
    }

    override fun e(t: Throwable, message: String, vararg args: Any?) {
        Timber.e(t, message, *args)
    }

    override fun e(message: String, vararg args: Any?) {
        Timber.e(message, *args)
    }

    override fun d(t: Throwable) {
        Timber.d(t)
    }

    override fun d(t: Throwable, message: String, vararg args: Any?) {
        Timber.d(t, message, *args)
    }

    override fun d(message: String, vararg args: Any?) {
        Timber.d(message, *args)
    }

    override fun i(t: Throwable) {
        Timber.i(t)
    }

    override fun i(t: Throwable, message: String, vararg args: Any?) {
        Timber.i(t, message, *args)
    }

    override fun i(message: String, vararg args: Any?) {
        Timber.i(message, *args)
    }

    override fun v(t: Throwable) {
        Timber.v(t)
    }

    override fun v(t: Throwable, message: String, vararg args: Any?) {
        Timber.v(t, message, *args)
    }

    override fun v(message: String, vararg args: Any?) {
        Timber.v(message, *args)
    }

    override fun w(t: Throwable) {
        Timber.w(t)
    }

    override fun w(t: Throwable, message: String, vararg args: Any?) {
        Timber.w(t, message, *args)
    }

    override fun w(message: String, vararg args: Any?) {
        Timber.w(message, *args)
    }

    /**
     * Plants [tree] in Timber.
     */
    internal fun plant(tree: Timber.Tree) {
        // Once planted, the tree receives every later call made through this object and through
        // any TagWrapper, because both log through Timber's forest.
        Timber.plant(tree)
    }
}
