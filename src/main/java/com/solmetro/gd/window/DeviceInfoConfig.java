/*
 * Runs native setup and passes device and gateway details to PrefsConfig.initDeviceInfo. Each call
 * runs inside NativeExecutionHandler.nativeLock, so it does not overlap with other code holding
 * that lock. Failures are logged under the tag DCAI through NativeErrorLog.
 */
package com.solmetro.gd.window;


import com.solmetro.gd.error.GDError;
import com.solmetro.gd.logging.NativeErrorLog;
import com.solmetro.gd.ndkproxy.NativeExecutionHandler;
import com.solmetro.gd.ndkproxy.util.PrefsConfig;

public class DeviceInfoConfig extends PrefsConfig {

	public DeviceInfoConfig() {

	}

	public void initialize() throws Exception {

		try {
			synchronized (NativeExecutionHandler.nativeLock) {
				ndkInit();
			}
		} catch (GDError gdError) {
			NativeErrorLog.logError(new Throwable(), "DCAI", "" + gdError);
			throw gdError;
		} catch (Throwable e) {
			NativeErrorLog.logException("DCAI", "", e);
		}
	}

	public static void logDeviceInfo(final String platformVersion,
			final String platformName, final String deviceID,
			final String deviceVersion, final String deviceName,
			final String gdVersion, final int gdProtocolVersion,
			final String configurationName, final String wsgURL,
			final String isGWConnect, final String wsgCert,
			final String isGWReconnect, final String wsgGWList,
			final String os_id, final String displayType) {
		android.util.Log.v("DCAI", "");

		try {
			synchronized (NativeExecutionHandler.nativeLock) {

				PrefsConfig.initDeviceInfo(platformVersion, platformName,
						deviceID, deviceVersion, deviceName, gdVersion,
						gdProtocolVersion, configurationName, wsgURL,
						isGWConnect, wsgCert, isGWReconnect, wsgGWList, os_id,
						displayType);

				// Each value is logged after initDeviceInfo returns, prefixed by a space, and a
				// null String logs as null. configurationName, os_id and displayType are never
				// logged.
				NativeErrorLog.logDebug(new Throwable(), "DCAI", " "
						+ platformVersion);
				NativeErrorLog.logDebug(new Throwable(), "DCAI", " "
						+ platformName);
				NativeErrorLog.logDebug(new Throwable(), "DCAI", " " + deviceID);
				NativeErrorLog.logDebug(new Throwable(), "DCAI", " "
						+ deviceVersion);
				NativeErrorLog.logDebug(new Throwable(), "DCAI", " " + deviceName);
				NativeErrorLog.logDebug(new Throwable(), "DCAI", " " + gdVersion);
				NativeErrorLog.logDebug(new Throwable(), "DCAI", " "
						+ gdProtocolVersion);
				NativeErrorLog.logDebug(new Throwable(), "DCAI", " " + wsgURL);
				NativeErrorLog.logDebug(new Throwable(), "DCAI", " "
						+ isGWConnect);
				NativeErrorLog.logDebug(new Throwable(), "DCAI", " " + wsgCert);
				NativeErrorLog.logDebug(new Throwable(), "DCAI", " "
						+ isGWReconnect);
				NativeErrorLog.logDebug(new Throwable(), "DCAI", " " + wsgGWList);
			}
		} catch (Exception e) {
			NativeErrorLog.logException("DCAI", "", e);
		}
	}
}
