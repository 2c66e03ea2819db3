package com.solmetro.gd.datasaver;

/**
 * This interface must be implemented for receiving data saver changes.
 */
public interface DataSaverListener {

    /**
     * Called with whether data saver mode is enforced.
     */
    void onDataSaverEnforcedEvent(boolean isEnforced);
}
