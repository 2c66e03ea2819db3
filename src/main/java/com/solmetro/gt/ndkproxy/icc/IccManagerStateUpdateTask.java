/*
 * Runnable that hands an IccManagerState to an IccStateListener, but only if IccManager still has
 * that listener registered when the task runs rather than when it was created.
 */
package com.solmetro.gt.ndkproxy.icc;

import com.solmetro.gd.icc.IccManagerState;
import com.solmetro.gd.icc.IccStateListener;
import com.solmetro.gt.ndkproxy.util.GTLog;

public final class IccManagerStateUpdateTask implements Runnable {

    public IccManagerState state;
    public IccStateListener target;

    public IccManagerStateUpdateTask(IccStateListener target, IccManagerState state) {
        this.state = state;
        this.target = target;
    }

    @Override
    public void run() {
        GTLog.logWithTag(16, "IccManagerStateUpdateTask", "run() IN\n");
        if (IccManager.getInstance2().isStateListenerRegistered(this.target)) {
            this.target.onStateChanged(this.state);
        }
        GTLog.logWithTag(16, "IccManagerStateUpdateTask", "run() OUT\n");
    }

}
