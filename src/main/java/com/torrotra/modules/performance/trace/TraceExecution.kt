/*
 * Named Parcelable trace with string attributes, start and stop, passable in Android Bundles.
 */
package com.torrotra.modules.performance.trace

import android.os.Parcelable

interface TraceExecution : Parcelable {

    val name: String

    fun start()

    fun stop()

    fun putAttribute(key: String, value: String)
}
