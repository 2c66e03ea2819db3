// Stand-in for Firebase Performance's Trace (see FirebasePerformance): records its attributes and
// its start and stop times locally.
package com.google.firebase.perf.metrics;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public class Trace implements Parcelable {
    private final String name;
    private final Map<String, String> attributes = new HashMap<>();
    private long startTime = -1;
    private long stopTime = -1;

    public Trace(String name) {
        this.name = name;
    }

    public void start() {
        startTime = SystemClock.elapsedRealtime();
    }

    public void stop() {
        stopTime = SystemClock.elapsedRealtime();
    }

    public void putAttribute(String attribute, String value) {
        attributes.put(attribute, value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeLong(startTime);
        dest.writeLong(stopTime);
        dest.writeMap(attributes);
    }

    public static final Creator<Trace> CREATOR = new Creator<Trace>() {
        @Override
        public Trace createFromParcel(Parcel source) {
            Trace trace = new Trace(source.readString());
            trace.startTime = source.readLong();
            trace.stopTime = source.readLong();
            source.readMap(trace.attributes, Trace.class.getClassLoader());
            return trace;
        }

        @Override
        public Trace[] newArray(int size) {
            return new Trace[size];
        }
    };
}
