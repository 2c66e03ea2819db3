/*
 * The companion's invoke adapts a lambda taking a Context; unlike LazyInitializer nothing is
 * cached, so the lambda runs again on every invoke with whatever context is passed.
 */
package com.torrotra.modules.dependencyinjection.intializer

import android.content.Context

interface OnAttachInitializer<T> {

    fun invoke(context: Context): T

    companion object {

        operator fun <T> invoke(
            initializer: (context: Context) -> T
        ): OnAttachInitializer<T> {
            return object : OnAttachInitializer<T> {
                override fun invoke(context: Context): T {
                    return initializer.invoke(context)
                }
            }
        }
    }
}
