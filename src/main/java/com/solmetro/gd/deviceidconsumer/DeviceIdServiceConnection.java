/*
 * Receives the bind result for DeviceIdConsumer. On connect it wraps the binder as the device id
 * service, fetches the id object synchronously, stores both on the consumer and reports through
 * the consumer's callback. A remote failure still invokes the callback, with the error flag set
 * and the previously held id. Disconnection is only logged, and the consumer's service and id are
 * left as they were.
 */
package com.solmetro.gd.deviceidconsumer;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.solmetro.gt.deviceid.provider.DeviceIdInterface;
import com.solmetro.gt.ndkproxy.util.GTLog;

public class DeviceIdServiceConnection implements ServiceConnection {
	public final DeviceIdConsumer consumer;

	public DeviceIdServiceConnection(DeviceIdConsumer consumer) {
		this.consumer = consumer;
	}

	/** {@inheritDoc} */
	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		GTLog.logSafely(16, "GTDeviceID::DeviceIDConsumer::" + "onServiceConnected \n");
		consumer.service = DeviceIdInterface.Stub.asInterface(service);
		try {
			consumer.deviceId = consumer.service.getDeviceIdObject();
			GTLog.logSafely(16, "GTDeviceID::DeviceIDConsumer::onServiceConnected DeviceId :"
					+ consumer.deviceId.getDeviceId()
					+" Status : "+consumer.deviceId.getDeviceType());
			consumer.callback.onDeviceIdResult(consumer.deviceId, false);
		} catch (RemoteException e) {
			GTLog.logSafely(16, "GTDeviceID::DeviceIDConsumer::" + "onServiceConnected Exception!!! \n");
			e.printStackTrace();
			consumer.callback.onDeviceIdResult(consumer.deviceId, true);
		}
	}

	/** {@inheritDoc} */
	@Override
	public void onServiceDisconnected(ComponentName className) {
		GTLog.logSafely(16, "GTDeviceID::DeviceIDConsumer::" + "onServiceDisconnected \n");
	}
}
