/*
 * Sends enrollment data to the MDM agent once the bind started by MdmConsumer.bindEnrol completes,
 * turning the binder into an MDMProviderService and passing it the id, package and token stored on
 * the consumer.
 */
package com.solmetro.gd.mdmconsumer;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.solmetro.gt.MDMProvider.MDMProviderService;
import com.solmetro.gt.ndkproxy.util.GTLog;

public class MdmEnrolConnection implements ServiceConnection {
	public final MdmConsumer consumer;

	public MdmEnrolConnection(MdmConsumer consumer) {
		this.consumer = consumer;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
    	MDMProviderService mdmService = MDMProviderService.MDMProviderServiceStub.asInterface(service);
    	
    	try {
    		// The values are read when the connection arrives, so a later bindEnrol call that
    		// overwrites them first changes what is sent.
    		mdmService.sendEnrollmentKey(MdmConsumer.getEnrolId(consumer), MdmConsumer.getEnrolPackage(consumer), MdmConsumer.getEnrolToken(consumer));
    	}
    	catch (RemoteException e) {
    		// A remote failure is only logged, the message and then each stack frame.
    		GTLog.logSafely(12, "MDMConsumer::onEnrolServiceConnected Exception " + e.toString());
    		StackTraceElement[] stack = e.getStackTrace();

    		for (StackTraceElement trace : stack) {
    			GTLog.logSafely(12, "MDMConsumer::Exception " + trace + "\n");
    		}
    	}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
}
