/*
 * Exposes two native window switches plus native init and shutdown, each run inside
 * NativeExecutionHandler.nativeLock and logged under the tag DCDI. Exceptions from the switches
 * and from shutdown are logged with full stacks and swallowed.
 */
package com.solmetro.gd.window;


import com.solmetro.gd.error.GDError;
import com.solmetro.gd.logging.NativeErrorLog;
import com.solmetro.gd.ndkproxy.NativeExecutionHandler;
import com.solmetro.gd.ndkproxy.util.WindowControl;

public class DeviceWindowControl extends WindowControl {
    public DeviceWindowControl() throws Exception {
    }

    public boolean switchFirstWindow() {
        // Stays false when switchWindow1 throws, so a failure reads the same as a false native
        // result.
        boolean retVal = false;
        android.util.Log.v("DCDI", "");

        try {
            synchronized (NativeExecutionHandler.nativeLock) {
                NativeErrorLog.logDebug(new Throwable(), "DCDI", "");
                retVal = WindowControl.switchWindow1();
            }
        } catch (Exception e) {
            NativeErrorLog.logException("DCDI", "", e);
        }

        return retVal;
    }

    public boolean switchSecondWindow() {
        boolean retVal = false;
        android.util.Log.v("DCDI", "");

        try {
            synchronized (NativeExecutionHandler.nativeLock) {
                NativeErrorLog.logDebug(new Throwable(), "DCDI", "");
                retVal = WindowControl.switchWindow2();
            }
        } catch (Exception e) {
            NativeErrorLog.logException("DCDI", "", e);
        }

        return retVal;
    }

    public void initNative() throws Exception {
        try {
            synchronized (NativeExecutionHandler.nativeLock) {
                ndkInit();
            }
        } catch (GDError gdError) {
            // Unlike DeviceInfoConfig.initialize, this logs a GDError with its full stack before
            // rethrowing it. Other Throwables are logged and swallowed.
            NativeErrorLog.logException("DCDI", "", gdError);
            throw gdError;
        } catch (Throwable e) {
            NativeErrorLog.logException("DCDI", "", e);
        }
    }

    /**
     * Shuts down native.
     */
    public void shutdownNative() {
        android.util.Log.v("DCDI", "");

        try {
            synchronized (NativeExecutionHandler.nativeLock) {
                // Errors are not caught here and pass to the caller once the lock is released.
                finishNative();
            }
        } catch (Exception e) {
            NativeErrorLog.logException("DCDI", "", e);
        }
    }
}
