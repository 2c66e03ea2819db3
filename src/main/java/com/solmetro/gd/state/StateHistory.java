package com.solmetro.gd.state;

import com.solmetro.gd.lifecycle.LifecycleState;

import java.util.Iterator;
import java.util.LinkedList;

public class StateHistory implements StateTracker {

    /**
     * Oldest state first, and the last element is the current state. Nothing is ever removed, so
     * the list grows with every push.
     */
    private LinkedList<LifecycleState> states = new LinkedList<LifecycleState>();

    // The state can be null, if no states were registered.
    @Override
    public LifecycleState getCurrentState() {
        // Every access to states holds this lock, so a reader never sees a half-updated list.
        synchronized (this) {
            return states.size() > 0 ? states.getLast() : null;
        }
    }

    @Override
    public void pushState(LifecycleState state) {
        synchronized (this) {
            states.add(state);
        }
    }

    @Override
    public boolean isInForeground() {
        synchronized (this) {
            if (states.size() == 0) {
                // We assume it is false when there are no states tracked.
                return false;
            }
            // If the current state is a process state (ENTERING_FOREGROUND or ENTERING_BACKGROUND) it decides on its own.
            // Otherwise the most recent earlier process state decides: ENTERING_FOREGROUND means foreground,
            // ENTERING_BACKGROUND means background.
            LifecycleState currentState = states.getLast();
            boolean inForeground = false;
            if (currentState != LifecycleState.ENTERING_FOREGROUND && currentState != LifecycleState.ENTERING_BACKGROUND) {
                // Skip the first entry in the descending iterator, because that's the current state
                Iterator<LifecycleState> descendingIterator = states.descendingIterator();
                // The list is non-empty here, so this is always true.
                if (descendingIterator.hasNext()) {
                    descendingIterator.next();
                }
                boolean processStateFound = false;
                // Stops at the nearest earlier process state. If there is none, the result stays
                // false.
                while (descendingIterator.hasNext() && processStateFound == false) {
                    LifecycleState previousState = descendingIterator.next();
                    // Example: [ENTERING_FOREGROUND, X, Y] with Y current gives true.
                    // [ENTERING_FOREGROUND, ENTERING_BACKGROUND, Y] gives false.
                    switch (previousState) {
                        case ENTERING_FOREGROUND:
                            inForeground = true;
                            processStateFound = true;
                            break;
                        case ENTERING_BACKGROUND:
                            processStateFound = true;
                            break;
                        default:
                            break;
                    }
                }
            }
            return (currentState == LifecycleState.ENTERING_FOREGROUND || inForeground);
        }
    }
}
