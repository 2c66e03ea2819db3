package com.solmetro.gd.state;

import com.solmetro.gd.lifecycle.LifecycleState;

public interface StateTracker {
    // The state can be null, if no states were registered.
    LifecycleState getCurrentState();

    /**
     * Implementations may ignore the pushed state, as NullStateTracker does.
     */
    void pushState(LifecycleState state);

    boolean isInForeground();
}
