package com.solmetro.gd.push;

import android.util.Log;

import com.solmetro.gd.ndkproxy.push.IPushConnection;
import com.solmetro.gd.ndkproxy.push.PushFactory;

@Deprecated
public class PushConnection {

	private static PushConnection instance = null;
	private IPushConnection connection = null;
	
	/**
	 * The push connection is obtained once here; every later call on this instance goes to it.
	 */
	private PushConnection() {
		connection = PushFactory.getPushConnection();
	}

	/**
	 * Returns an instance of this class.
	 */
	public synchronized static PushConnection getInstance() {
		if (instance == null) {
			instance = new PushConnection();
		}
		
		return instance;
	}
	
	/**
	 * Opens the push connection.
     *
     * @Deprecated this API will be removed in a future release
	 */
	@Deprecated
	public void connect() {
        // This warning is logged on every call, not just the first.
        Log.w("GD", "Usage of Deprecated GD SDK API, this API will be removed in a future release");
		connection.connect();
	}
	
	/**
	 * Closes the push connection.
     *
     * @Deprecated this API will be removed in a future release
	 */
	@Deprecated
	public void disconnect() {
        Log.w("GD", "Usage of Deprecated GD SDK API, this API will be removed in a future release");
		connection.disconnect();
	}

	/**
	 * Checks whether a push connection is active.
	 * @return True if the push connection is active.  Otherwise, returns false.
	 */
	public boolean isConnected() {
		return connection.isConnected();
	}
	
	/**
	 * Sets the listener of the push connection.
	 * @param listener the listener to pass to the push connection
	 */
	public void setListener(PushConnectionListener listener) {
		connection.setListener(listener);
	}
}
