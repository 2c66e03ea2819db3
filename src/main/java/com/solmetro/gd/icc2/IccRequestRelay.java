/*
 * Forwards calls to the two managers given at construction. relayRequest passes its five arguments
 * unchanged to the IccManager. relayEvent registers one command listener with both managers.
 */
package com.solmetro.gd.icc2;

import android.os.Bundle;

import com.solmetro.gd.icc.GeneralIccException;
import com.solmetro.gd.icc.IccCommandMarker;
import com.solmetro.gd.icc.IccLaunchMarker;
import com.solmetro.gd.icccore.IccTypes;
import com.solmetro.gd.icc.IccServiceException;
import com.solmetro.gt.interdevice_icc.InterDeviceManager;
import com.solmetro.gt.ndkproxy.icc.IccManager;

public final class IccRequestRelay implements IccLaunchMarker {

    private IccManager iccManager;
    private InterDeviceManager interDeviceManager;

    public IccRequestRelay(IccManager iccManager, InterDeviceManager interDeviceManager) {
        this.iccManager = iccManager;
        this.interDeviceManager = interDeviceManager;
    }

    /**
     * Dereferences iccManager directly with no null check or queue. Exceptions from the manager
     * propagate unchanged.
     */
    public void relayRequest(String application, Bundle extras, IccTypes.ForegroundOption recipient, String[] attachments, String requestId) throws IccServiceException {
        iccManager.replyTo3(application, extras, recipient, attachments, requestId);
    }

    public void relayEvent(IccCommandMarker commandListener) throws GeneralIccException {
        // The order matters: if the IccManager call throws, the InterDeviceManager never receives
        // the listener.
        iccManager.setServiceListener(commandListener);
        interDeviceManager.setServiceListener(commandListener);
    }
}
