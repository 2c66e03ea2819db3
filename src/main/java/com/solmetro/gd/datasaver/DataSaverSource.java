package com.solmetro.gd.datasaver;

/**
 * This interface abstracts operations which are affected by the data saver.
 */
public interface DataSaverSource {

    /**
     * Sets the DataSaver mode to enforced or not enforced.
     */
    void setDataSaverEnforced(boolean enforced);

    /**
     * Registers the data saver listener to receive data saver events.
     *
     * @param dataSaverListener an instance of the listener which will receive the events.
     */
    void registerListener(DataSaverListener dataSaverListener);
}
