/*
 * Leveled logging contract: each of the five levels takes a throwable alone, a throwable with a
 * message, or a message alone, with format args passed as varargs.
 */
package com.torrotra.modules.logging

interface Logger {
    /**
     * Returns a Logger bound to the given tag rather than changing this one.
     */
    fun tag(tag: String): Logger

    fun v(t: Throwable)

    fun d(t: Throwable)

    fun i(t: Throwable)

    fun w(t: Throwable)

    fun e(t: Throwable)

    fun v(t: Throwable, message: String, vararg args: Any?)

    fun d(t: Throwable, message: String, vararg args: Any?)

    fun i(t: Throwable, message: String, vararg args: Any?)

    fun w(t: Throwable, message: String, vararg args: Any?)

    fun e(t: Throwable, message: String, vararg args: Any?)

    fun v(message: String, vararg args: Any?)

    fun d(message: String, vararg args: Any?)

    fun i(message: String, vararg args: Any?)

    fun w(message: String, vararg args: Any?)

    fun e(message: String, vararg args: Any?)
}
