package com.solmetro.gd.net;

/**
 * Classes that want to be notified whenever the state of the WiFi / non-WiFi 
 * connection changes can implement this interface.
 * 
 *
 */
public interface WifiConnectionListener {

	/**
	 * Callback method which will be invoked whenever WiFi connection 
	 * state changes.
	 * 
	 * @param isConnected If <code>true</code> then WiFi connection 
	 * 		  is established, otherwise connection is not available.
	 */
	void setIsWifiConnected(boolean isConnected);
	
}   // interface WifiConnectionListener
