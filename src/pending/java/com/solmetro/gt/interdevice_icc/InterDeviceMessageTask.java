/*
 * Container runtime stand-in (GENERATED-SDK-STANDIN): a vendor runtime class that is missing from the
 * sources, written from its callers in this package with only the members they use. The native core
 * behind it cannot be had; members keep plain local state.
 */
package com.solmetro.gt.interdevice_icc;

public class InterDeviceMessageTask {
    public InterDeviceMessageTask(java.lang.String p0, com.solmetro.gd.icc.MessageType p1, android.os.Bundle p2, com.solmetro.gd.sidechannel.SideChannelSignalling p3, com.solmetro.gt.interdevice_icc.InterDeviceConnection p4, com.solmetro.gt.interdevice_icc.AuthScreen p5) {
    }
}
