/*
 * Passes both DataSaverSource calls straight to the source given at construction, adding no
 * behavior of its own.
 */
package com.solmetro.gd.datasaver;

/**
 * This class implements DataSaverSource and forwards all operations to another DataSaverSource.
 */
public final class DataSaverForwarder implements DataSaverSource {

    /**
     * Set once by the constructor and never replaced; each override hands its argument to it
     * unchanged.
     */
    private DataSaverSource listener;

    public DataSaverForwarder(DataSaverSource listener) {
        this.listener = listener;
    }

    @Override
    public void setDataSaverEnforced(boolean enforced) {
        listener.setDataSaverEnforced(enforced);

    }

    @Override
    public void registerListener(DataSaverListener dataSaverListener) {
        listener.registerListener(dataSaverListener);
    }

}
