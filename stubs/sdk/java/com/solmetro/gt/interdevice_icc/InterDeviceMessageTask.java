/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gt.interdevice_icc;

public class InterDeviceMessageTask implements Runnable {
    public void run() {
    }
    public InterDeviceMessageTask(java.lang.String address, com.solmetro.gd.icc.IccCommandType commandType, android.os.Bundle bundle, com.solmetro.gd.sidechannel.SideChannelSignalling sideChannel, com.solmetro.gt.interdevice_icc.InterDeviceConnection connection, com.solmetro.gt.interdevice_icc.InterDeviceManager manager) {
    }
}
