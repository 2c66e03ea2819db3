/*
 * Wraps a ResultCallback so that results reported on any thread are delivered later on the main
 * thread.
 */
package com.solmetro.gd.versioncheck;

import android.os.Handler;
import android.os.Looper;

public class MainThreadCallback implements ResultCallback {

    private ResultCallback callback;
    private Handler handler;

    public MainThreadCallback(ResultCallback callback) {

        this.callback = callback;
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onResult(final int result, final String details) {

        // Posting always defers delivery, even when onResult already runs on the main thread. A
        // null wrapped callback makes the posted task do nothing.
        handler.post(new Runnable() {
            @Override
            public void run() {

                if (callback != null) {
                    callback.onResult(result, details);
                }
            }
        });
    }
}
