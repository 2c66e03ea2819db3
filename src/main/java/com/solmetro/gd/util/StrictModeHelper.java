package com.solmetro.gd.util;

import android.os.Looper;
import android.os.StrictMode;

/**
 * Temporarily relaxes the thread policy and restores the policies captured
 * when the helper was first created.
 */
public class StrictModeHelper {

    private static StrictMode.ThreadPolicy originalThreadPolicy;
    private static StrictMode.VmPolicy originalVmPolicy;
    private static StrictModeHelper instance;

    private StrictModeHelper() {
    }

    public static StrictModeHelper getInstance() {
        if (instance == null) {
            instance = new StrictModeHelper();
            // Captured once, on the first call, from the calling thread; thread policy is per
            // thread, so that thread's policy is what later restores apply.
            originalThreadPolicy = StrictMode.getThreadPolicy();
            originalVmPolicy = StrictMode.getVmPolicy();
        }
        return instance;
    }

    /**
     * Restores the original VM policy.
     */
    public void restoreVmPolicy() {
        StrictMode.setVmPolicy(originalVmPolicy);
    }

    /**
     * Restores the original thread policy when called on the main thread.
     */
    public void restoreThreadPolicy() {

        if (Looper.myLooper() == Looper.getMainLooper()) {
            StrictMode.setThreadPolicy(originalThreadPolicy);
        }
    }

    /**
     * Permits disk reads on the main thread.
     */
    public void permitDiskReads() {

        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Replaces the whole thread policy with one built only from permitDiskReads; off the
            // main thread nothing changes.
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .permitDiskReads().build());
        }
    }

}
