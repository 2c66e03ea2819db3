package com.solmetro.gt.interdevice_icc;

import com.solmetro.gd.icc.IccCommandType;

/**
 * This interface is used when notifying about an inter-device action's result.
 */
public interface ResultCallback {

    /**
     * This method notifies about an inter-device action's result.
     *
     * @param command the inter-device command for which action the result is
     *                available
     * @param result  the result of inter-device action
     */
    public void onResult(IccCommandType command, int result);

}
