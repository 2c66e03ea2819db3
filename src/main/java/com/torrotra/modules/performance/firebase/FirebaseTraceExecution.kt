/*
 * Wraps a named Firebase Trace that times a piece of work and logs each call. Attributes are kept
 * in a local map and are copied onto the trace only in stop. A later putAttribute with the same
 * name therefore overwrites the earlier value, and only the values present when stop runs reach
 * the trace. The class is Parcelable, so writeToParcel and the private Parcel constructor must
 * handle the same fields in the same order.
 */
package com.torrotra.modules.performance.firebase

import android.os.Parcel
import android.os.Parcelable

import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import com.torrotra.modules.logging.Log
import com.torrotra.modules.performance.trace.TraceExecution

class FirebaseTraceExecution : TraceExecution {

    private val trace: Trace
    private val traceName: String
    private val attributes = HashMap<String, String>()

    override val name: String
        get() = traceName

    constructor(firebasePerformance: FirebasePerformance = FirebasePerformance.getInstance(), traceName: String) {
        this.trace = firebasePerformance.newTrace(traceName)
        this.traceName = traceName
    }

    override fun putAttribute(name: String, value: String) {
        Log.tag("FirebaseTraceExecution").d("Put trace attribute: %s, %s => %s", traceName, name, value)
        attributes[name] = value
    }

    override fun start() {
        Log.tag("FirebaseTraceExecution").d("Start trace: %s", traceName)
        trace.start()
    }

    override fun stop() {
        Log.tag("FirebaseTraceExecution").d("Stop trace: %s", traceName)
        attributes.forEach { (name, value) -> trace.putAttribute(name, value) }
        trace.stop()
    }

    private constructor(parcel: Parcel) {
        trace = parcel.readParcelable(Trace::class.java.classLoader)!!
        traceName = parcel.readString()!!
        // Reads as many pairs as writeToParcel counted, and a pair whose key or value reads back
        // as null is not added.
        val mapSize = parcel.readInt()
        (0 until mapSize).forEach { _ ->
            val key = parcel.readString()
            if (key != null) {
                val value = parcel.readString()
                if (value != null) {
                    attributes[key] = value
                }
            }
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(trace, trace.describeContents())
        dest.writeString(traceName)
        // The count is written first so the reader knows how many key and value strings follow.
        dest.writeInt(attributes.size)
        attributes.forEach { (key, value) ->
            dest.writeString(key)
            dest.writeString(value)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FirebaseTraceExecution> {
            override fun createFromParcel(source: Parcel): FirebaseTraceExecution = FirebaseTraceExecution(source)

            override fun newArray(size: Int): Array<FirebaseTraceExecution?> = arrayOfNulls(size)
        }
    }
}
