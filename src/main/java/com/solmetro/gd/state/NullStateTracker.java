package com.solmetro.gd.state;

import com.solmetro.gd.lifecycle.LifecycleState;

/**
 * Tracks nothing: the current state is always null and the app is never reported as in foreground.
 */
public class NullStateTracker implements StateTracker {
    @Override
    public LifecycleState getCurrentState() {
        return null;
    }

    @Override
    public void pushState(LifecycleState state) {
    }

    @Override
    public boolean isInForeground() {
        // We assume it is false when there are no states tracked.
        return false;
    }
}
