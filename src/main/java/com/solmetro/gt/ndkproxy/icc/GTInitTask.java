/*
 * Runnable that calls GTInit.initialize() on whatever thread runs it, logging at level 16 before
 * and after.
 */
package com.solmetro.gt.ndkproxy.icc;

import com.solmetro.gt.ndkproxy.GTInit;
import com.solmetro.gt.ndkproxy.util.GTLog;

public final class GTInitTask implements Runnable {

    @Override
    public void run() {
        GTLog.logWithTag(16, "GTInitTask", "run() IN\n");
        GTInit.initialize();
        GTLog.logWithTag(16, "GTInitTask", "run() OUT\n");
    }
}
