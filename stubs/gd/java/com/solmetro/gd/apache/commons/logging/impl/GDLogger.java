/*
 * Container runtime stand-in (the vendor runtime and its management server cannot be had): a plain
 * local replacement written from this app's callers, handing on to Android's own services.
 */
package com.solmetro.gd.apache.commons.logging.impl;

import android.util.Log;

/** The container's log: writes to Android's log under the tag "GD". */
public class GDLogger {

    private static final String TAG = "GD";

    public void trace(Object message) {
        Log.v(TAG, String.valueOf(message));
    }

    public void trace(Object message, Throwable t) {
        Log.v(TAG, String.valueOf(message), t);
    }

    public void debug(Object message) {
        Log.d(TAG, String.valueOf(message));
    }

    public void debug(Object message, Throwable t) {
        Log.d(TAG, String.valueOf(message), t);
    }

    public void info(Object message) {
        Log.i(TAG, String.valueOf(message));
    }

    public void info(Object message, Throwable t) {
        Log.i(TAG, String.valueOf(message), t);
    }

    public void warn(Object message) {
        Log.w(TAG, String.valueOf(message));
    }

    public void warn(Object message, Throwable t) {
        Log.w(TAG, String.valueOf(message), t);
    }

    public void error(Object message) {
        Log.e(TAG, String.valueOf(message));
    }

    public void error(Object message, Throwable t) {
        Log.e(TAG, String.valueOf(message), t);
    }

    public void fatal(Object message) {
        Log.wtf(TAG, String.valueOf(message));
    }

    public void fatal(Object message, Throwable t) {
        Log.wtf(TAG, String.valueOf(message), t);
    }
}
