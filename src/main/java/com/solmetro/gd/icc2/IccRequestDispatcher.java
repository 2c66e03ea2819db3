/*
 * Connects callers to the IccManager: outgoing requests go straight to IccManager.sendRequest, and
 * a listener for replies is registered with both the IccManager and the inter-device manager.
 * IccControllerImpl builds it once both managers exist.
 */
package com.solmetro.gd.icc2;

import android.os.Bundle;

import com.solmetro.gd.icc.GeneralIccException;
import com.solmetro.gd.icccore.IccTypes;
import com.solmetro.gd.icc.IccEventMarker;
import com.solmetro.gd.icc.IccReplyMarker;
import com.solmetro.gd.icc.IccServiceException;

public final class IccRequestDispatcher implements IccEventMarker
{
    private com.solmetro.gt.ndkproxy.icc.IccManager iccManager;
    private com.solmetro.gt.interdevice_icc.InterDeviceManager interDeviceManager;

    /**
     * Both managers are fixed at construction and reused for every call.
     */
    public IccRequestDispatcher(com.solmetro.gt.ndkproxy.icc.IccManager iccManager, com.solmetro.gt.interdevice_icc.InterDeviceManager idaClientControlManager) {
        this.iccManager = iccManager;
        this.interDeviceManager = idaClientControlManager;
    }

    /**
     * Hands the request over to the IccManager.
     */
    @Override
    public String sendIccRequest(String target, String type, String version, String verb, Bundle data, String[] flags, IccTypes.ForegroundOption callback)
            throws IccServiceException
    {
        return iccManager.sendRequest(target, type, version, verb, data, flags, callback);
    }

    /**
     * Registers the listener with both the IccManager and the inter-device manager.
     */
    public void forwardMessage(IccReplyMarker responseListener) throws GeneralIccException {
        // The same listener is registered with both managers, so replies reach it from either
        // path.
        iccManager.setSecureServiceListener(responseListener);
        interDeviceManager.setServiceClientListener(responseListener);
    }
}
