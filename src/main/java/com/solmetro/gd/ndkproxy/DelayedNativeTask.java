package com.solmetro.gd.ndkproxy;

import android.os.SystemClock;

/**
 * This class represents a runnable native that should happen in the future
 */
public class DelayedNativeTask implements Runnable, Comparable {

    public final long functionId;
    public final long executeAtMillis;

    /**
     * Instantiates a new Delayed native task.
     *
     * @param functionId       the function id
     * @param timeUntilExecute the time until execute
     */
    public DelayedNativeTask(long functionId, long timeUntilExecute) {
        this.functionId = functionId;
        // The deadline is fixed at construction from elapsedRealtime, which is monotonic and
        // counts deep sleep, so wall-clock changes cannot shift it.
        this.executeAtMillis = SystemClock.elapsedRealtime() + timeUntilExecute;
    }

    @Override
    public int compareTo(Object other) {
        // Orders tasks earliest deadline first; comparing with anything other than a
        // DelayedNativeTask throws ClassCastException.
        return Long.compare(executeAtMillis, ((DelayedNativeTask)other).executeAtMillis);
    }

    @Override
    public void run() {
        // Runs the native call only while holding the shared handler lock.
        synchronized (NativeExecutionHandler.lock) {
            NativeExecutionHandler.executeNDKFunction(functionId);
        }
    }
}
