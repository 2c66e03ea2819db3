/*
 * Runs the bound service through which another process asks for this device's management status
 * and passes an enrollment key in. It holds no state of its own: each call reads the listener,
 * signing key and notification from the MDMProviderControl singleton. With no listener it answers
 * MDM-OFF without a signature and drops enrollment keys.
 */
package com.solmetro.gt.MDMProvider;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.solmetro.gt.ndkproxy.crypto.GTCrypto;
import com.solmetro.gt.ndkproxy.util.GTLog;

public class MDMProvider extends  Service
{
    @Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		GTLog.logSafely(16,"MDMProvider::onCreate");
		super.onCreate();
	}

	/**
	 * The service goes foreground only when a notification id other than -1 was configured.
	 * START_STICKY asks the system to recreate the service after it is killed.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int notificationId = MDMProviderControl.getInstance().getNotificationId();
		GTLog.logSafely(16,"MDMProvider::onStartCommand:notificationID="+notificationId);
		if (notificationId != -1)
		{
			startForeground(notificationId, MDMProviderControl.getInstance().getNotification());
		}

		return Service.START_STICKY;
	}

	private final MDMProviderService.MDMProviderServiceStub binder=new MDMProviderService.MDMProviderServiceStub() {

		@Override
		public void sendEnrollmentKey(String version, String key_id, String encryptedKey) throws RemoteException {
			// The key is handed to the listener as received; with no listener it is silently
			// dropped.
			MDMProviderListener listener =MDMProviderControl.getInstance().getListener();
			if (listener!=null){
				listener.onEnrollmentKey(version,key_id,encryptedKey);
			}
		}

		@Override
		public Bundle getStatusUpdate(byte[] nonce) throws RemoteException {
			Bundle bundle =new Bundle();
			MDMProviderListener listener=MDMProviderControl.getInstance().getListener();
			byte[] signingKey =MDMProviderControl.getInstance().getSigningKey();
			String errorReason = "";
			String status ;

			if (listener!=null) {
				// Get status and error reason from the legacy boolean status request
				boolean legacy_status=listener.onStatusRequest();
				String legacy_errorreason=listener.getEnrollmentFailureReason();

				status = legacy_status?"MDM-ON":"MDM-OFF";
				// When the listener returns a V2 status, it overrides both the legacy flag and the
				// legacy failure reason. A null V2 reason leaves the error reason empty.
				MDMStatus mdmStatus = listener.onStatusRequestV2();
				if (mdmStatus!=null){
				    status = mdmStatus.getMDMStatusFlag()?"MDM-ON":"MDM-OFF";
					String reason = mdmStatus.getMDMStatusString();
					legacy_errorreason = reason;
				}

				if(legacy_errorreason != null )
				{
					errorReason = legacy_errorreason;
				}
            } else { // no listener
				status="MDM-OFF";
				GTLog.logSafely(13, "MDMProvider::getStatusUpdate provider listener not initialized.");
			}

			// Only the nonce and status are signed; the error reason is sent unsigned.
			byte[] signatureBlob = new byte[nonce.length + status.getBytes().length ];
			System.arraycopy(nonce, 0, signatureBlob, 0, nonce.length);
			System.arraycopy(status.getBytes(), 0, signatureBlob, nonce.length, status.getBytes().length);

			// A signature is added only when both a signing key and a listener exist, so the
			// no-listener MDM-OFF reply is always unsigned.
			if (signingKey!=null && listener!=null) {
				byte[] signature = GTCrypto.sign(signatureBlob, signingKey);
				bundle.putByteArray("signature",signature);
			}

			bundle.putByteArray("nonce",nonce);
			bundle.putString("status",status);
			bundle.putString("errorreason",errorReason);
			return bundle;
		}
	};
}
