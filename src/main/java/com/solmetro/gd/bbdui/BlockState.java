package com.solmetro.gd.bbdui;

/**
 * This enum represents block states.
 * <p>
 * When block states change, subclasses of {@link BaseUIBlock} are
 * notified through different methods, depending on the new state:
 * <ul>
 * <li><code>STATE_CREATED</code> - no state-related callback methods are called;</li>
 * <li><code>STATE_PAUSED</code> - block's {@link BBDUIController#onPause()} method is called;</li>
 * <li><code>STATE_ACTIVE</code> - block's {@link BBDUIController#onResume()} method is called;</li>
 * <li><code>STATE_DESTROYED</code> - block's {@link BBDUIController#onDestroy()} method is called.</li>
 * </ul>
 * </p>
 */
public enum BlockState {

    /**
     * Newly-created {@link com.solmetro.gd.bbdui.BaseUIBlock BaseUIBlock}s are
     * initialized in this state. 
     */
    STATE_CREATED(0),
    
    /**
     * Represents a Building Block with focus.
     */
    STATE_ACTIVE(1),
    
    /**
     * Represents a Building Block without focus that stays visible.
     */
    STATE_PAUSED(2),
    
    /**
	 * Represents a Building Block that is destroyed e.g. not visible at all.
	 */
    STATE_DESTROYED(3);

    /**
     * The numeric value is accepted but not stored; only the constant itself is used.
     */
    BlockState(int value) {
    }

}
