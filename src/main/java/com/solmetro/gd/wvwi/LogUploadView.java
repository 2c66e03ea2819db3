/*
 * Bridges two app broadcasts to registered listeners. Construction registers one receiver for the
 * log-upload and connectivity change actions. Each matching broadcast reads fresh state and hands
 * that single value to every listener in the set: the upload state comes from the log manager, and
 * a network snapshot from the connectivity manager.
 */
package com.solmetro.gd.wvwi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.solmetro.gd.GDAndroid;
import com.solmetro.gd.log.GDLogManager;
import com.solmetro.gd.log.GDLogUploadState;
import com.solmetro.gd.ndkproxy.GDLog;
import com.solmetro.gd.net.GDConnectivityManager;
import com.solmetro.gd.net.GDNetworkInfo;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public class LogUploadView implements LogUploadMonitor {
	
	/**
	 * Adding the same listener twice keeps one entry, so it is notified once per broadcast.
	 */
	private final Set<LogUploadListener> listeners = new HashSet<LogUploadListener>();
	
	/**
	 * An action other than the two filtered ones matches neither check and is only logged.
	 */
	private final BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(final Context context, final Intent intent) {
			String action = intent.getAction();
			GDLog.logIfEnabled(16, "GDLogUploadView.onReceive: " + action + "\n");
			if ("com.solmetro.gd.LOG_UPLOAD_CHANGE".equals(action)) {
				notifyLogUploadChanged(LogUploadView.this);
			} else if ("com.solmetro.gd.CONNECTIVITY_CHANGE".equals(action)) {
				notifyConnectivityChanged(LogUploadView.this);
			}
		}
	};
	
	public LogUploadView() {
		registerReceiver();
	}
	
	/**
	 * This flag is declared below the constructor but is still false when the constructor runs,
	 * because field initializers finish before the constructor body. Once set, it makes any later
	 * registerReceiver call return without registering again.
	 */
	private boolean receiverRegistered;
	
	private void registerReceiver() {
		if (receiverRegistered) {
			return;
		}
		receiverRegistered = true;
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.solmetro.gd.LOG_UPLOAD_CHANGE");
		filter.addAction("com.solmetro.gd.CONNECTIVITY_CHANGE");
		// Registers a copy of the filter built above, under the shared GDAndroid instance.
		GDAndroid.getInstance().registerReceiver(receiver, new IntentFilter(filter));
	}
	
	public void addListener(LogUploadListener listener) {
        if (this.listeners.isEmpty()) {
            registerReceiver();
        }
		listeners.add(listener);
	}
	
	public NetworkState getNetworkState() {
		// Each call builds a new NetworkState from the four values of the active network info, so
		// a returned state does not change afterwards.
		GDNetworkInfo gdnetworkinfo = GDConnectivityManager.getActiveNetworkInfo();
		boolean connected = gdnetworkinfo.isConnected();
		boolean available = gdnetworkinfo.isAvailable();
		int type = gdnetworkinfo.getType();
		String typeName = gdnetworkinfo.getTypeName();
		NetworkState networkstate = new NetworkState();
		networkstate.connected = connected;
		networkstate.available = available;
		networkstate.type = type;
		networkstate.typeName = typeName;
		return networkstate;
	}
	
	public static void notifyConnectivityChanged(LogUploadView loguploadview) {
		// The state is read once before the loop, so every listener in one notification receives
		// the same instance.
		NetworkState networkstate = loguploadview.getNetworkState();
		for (LogUploadListener loguploadlistener : loguploadview.listeners) {
			loguploadlistener.onConnectivityChanged(networkstate);
		}
	}
	  
	public static void notifyLogUploadChanged(LogUploadView loguploadview) {
		// A null view throws NullPointerException here, before the upload state is read.
		Objects.requireNonNull(loguploadview);
		GDLogUploadState loguploadstate = GDLogManager.getInstance().getUploadState();
		for (LogUploadListener loguploadlistener : loguploadview.listeners) {
			loguploadlistener.onLogUploadStateChanged(loguploadstate);
		}
	}
	
}
