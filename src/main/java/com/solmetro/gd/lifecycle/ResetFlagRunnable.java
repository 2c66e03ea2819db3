package com.solmetro.gd.lifecycle;

/**
 * Runnable that sets the reset flag of its {@link ResetFlagHolder} back to {@code false}.
 */
public class ResetFlagRunnable implements Runnable {

    public final ResetFlagHolder owner;

    public ResetFlagRunnable(ResetFlagHolder owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Only ever clears the owner's flag; this never sets it to true.
        ResetFlagHolder.getResetFlag(owner).set(false);
    }
}
