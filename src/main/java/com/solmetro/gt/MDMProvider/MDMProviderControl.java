package com.solmetro.gt.MDMProvider;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

import com.solmetro.gd.device.DeviceIdListener;
import com.solmetro.gd.deviceid.DeviceIDControlFactory;
import com.solmetro.gt.ndkproxy.crypto.GTCrypto;
import com.solmetro.gt.ndkproxy.util.GTLog;

import java.util.Arrays;
import java.util.HashMap;

public class MDMProviderControl implements DeviceIdListener{

    private static MDMProviderControl instance;
    private byte[] signingKey;
	private MDMProviderListener listener;
    private boolean keyPairRequested = false;
	private boolean deviceIdRequested = false;
    private MDMProviderKeyCreationListener keyCreationListener;
	private int notificationId =-1;
	private Notification notification =null;

    /**
	 * Singleton method for getting instance of MDMProviderControl class
     * @return instance of MDMProviderControl
     */
	static synchronized public MDMProviderControl getInstance() {
		if (instance==null){
			instance=new MDMProviderControl();
		}
		return instance;
	}

	public byte[] getSigningKey() {
		return signingKey;
	}

	public int getNotificationId() {
		return notificationId;
	}

	/**
	 * Connection used when binding to the provider service; it only logs connection changes.
	 */
	public ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
          	GTLog.logSafely(16, "MDMProviderControl ServiceConnection::onServiceConnected "+componentName+"\n");
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
          	GTLog.logSafely(16, "MDMProviderControl ServiceConnection::onServiceDisconnected "+componentName+"\n");
		}
	};

	/**
	 * Starts the provider service as a foreground service with the given notification.
	 *
	 * @param ctx application context is needed to create the intent to be sent to to foreground service in MDM Provider Services application
	 * @param mdmProviderListener is callback interface through which MDM APIs for 2.0 will be called.
	 * @param signingKey is needed to sign the device status request MDM APIs for 2.0
	 * @param notif is notification of foreground service
	 * @param notifId is notification's id of foreground service
	 */
	public void initialize(Context ctx, MDMProviderListener mdmProviderListener, byte[] signingKey,Notification notif,int notifId) {
		notificationId=notifId;
		notification=notif;
		initialize(ctx,mdmProviderListener,signingKey);
	}

	public Notification getNotification() {
		return notification;
	}

	/**
	 * Called by the application when it detects a compliance change.
	 * @param status the new compliance status, passed on to the listener
	 */
	public void notifyComplianceChange(ComplianceStatus status){
		GTLog.logSafely(16,"MDMProviderControl::notifyComplianceChange status is "+status.getComplianceStatus()+"\n");
		if (listener!=null){
			GTLog.logSafely(16,"MDMProviderControl::notifyComplianceChange status - complianceType : "+status.getComplianceType()+"compliance Info : "+status.getComplianceInfo()+"\n");
			listener.onComplianceStateChange(status);
		}
	}

	@Override
	public void onDeviceID(String devID) {
		if (keyPairRequested) {
			keyPairRequested = false;
			byte keysAndCert[][] = GTCrypto.generateKeyPair(2048);
			byte cert[] = GTCrypto.generateSelfSignedCertB64(keysAndCert, 1825, GTCrypto.randomNumber32Bits(), devID);

			if (keysAndCert.length < 2 || keysAndCert[0] == null || keysAndCert[1] == null || keysAndCert[0].length == 0 || keysAndCert[1].length == 0
					|| cert == null || cert.length == 0) {
				keyCreationListener.onKeyPairAndCertCreated(null);
			} else {
				// 0: public key, 1: private key, 2: certificate
				HashMap<Integer, byte[]> keyMap = new HashMap<>();
				keyMap.put(0, keysAndCert[0]);
				keyMap.put(1, keysAndCert[1]);
				keyMap.put(2, cert);
				keyCreationListener.onKeyPairAndCertCreated(keyMap);
			}
		}

		if (deviceIdRequested) {
			deviceIdRequested = false;
			if (listener!=null){
				listener.onDeviceID(devID);
			}
		}

	}

	/**
	 * Call to get the device ID; it is delivered to the listener's onDeviceID.
	 */
	public void requestBBDDeviceID(boolean isChallenge){
		deviceIdRequested=true;
		DeviceIDControlFactory.getInstance().setCallback(this);
	}

	/**
	 * Call to generate a RSA key pair and self-signed certificate valid for 1825 days.
	 */
	public void requestCreationKeyPairAndCert(MDMProviderKeyCreationListener l){
		if (l==null){
			return;
		}
		keyCreationListener=l;
		keyPairRequested=true;
		DeviceIDControlFactory.getInstance().setCallback(this);
	}


    /**
     * The application must call this method to stop the service.
     * @param ctx is the application's context the need to stop the service in Provider application.
     */
    public void shutdown(Context ctx)
    {
		Intent intent=new Intent(ctx.getApplicationContext(),MDMProvider.class);
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
			ctx.getApplicationContext().unbindService(serviceConnection);
			if (notificationId!=-1) {
				try{
					ctx.stopService(intent);
				} catch (java.lang.IllegalStateException e){
					GTLog.logException(12, "MDMProviderControl::stopMDMService", e);
				}
			}
		} else {
			ctx.stopService(intent);
		}
		GTLog.logSafely(16,"MDMProviderControl::shutdown: provider service stopped.");
		if (notificationId!=-1) {
			notificationId = -1;
			notification = null;
		}
        if (signingKey!=null) {
			Arrays.fill(signingKey,(byte)0);
			signingKey=null;
		}
		listener=null;
    }

	public MDMProviderListener getListener(){
		return listener;
	}

	/**
	 *
	 * @param ctx application context is needed to create the intent to be sent to service provider application
	 * @param mdmProviderListener is callback interface through which MDM APIs will be called.
	 * @param signingKey signingKey is needed to sign the device status request MDM APIs
	 */
	public void initialize(Context ctx, MDMProviderListener mdmProviderListener, byte[] signingKey)
	{
		this.signingKey = signingKey;
		listener=mdmProviderListener;
		Intent intent =new Intent(ctx.getApplicationContext(), MDMProvider.class);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			if (notificationId!=-1) {
				ctx.getApplicationContext().startForegroundService(intent);
			}

			ctx.getApplicationContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

		} else {
			ctx.getApplicationContext().startService(intent);
		}
	}


}
