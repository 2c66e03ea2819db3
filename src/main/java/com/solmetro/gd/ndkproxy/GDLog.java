/*
 * Sends log messages to native logging once initialize has recorded a device type; before that,
 * messages are dropped except through logWithTag, which falls back to android.util.Log. The other
 * helpers build one string and pass it through logIfEnabled.
 */
package com.solmetro.gd.ndkproxy;

import android.util.Log;

import com.solmetro.gd.utils.DeviceType;

/** Handles native SDK logging. **/
public final class GDLog
{
	private static boolean initialized;
	private static DeviceType sdkType;

	public static void print(int logLevel, String logMsg) {
		logIfEnabled(logLevel, logMsg);
	}
	
	/** initialize the logging system **/
	public static void initialize(DeviceType sdkType) {
		GDLog.initialized = true;
		GDLog.sdkType = sdkType;
	}

	public static void printAll(int logLevel, String tag, String...messages) {
		logJoined(logLevel, tag, messages);
	}

	public static void printException(int logLevel, String tag, Throwable th) {
		logException(logLevel, tag, th);
	}

	public static void logIfEnabled(int logLevel, String logMsg) {
		if (GDLog.initialized) {
			// Only handheld and wearable types reach the native log; any other type drops the
			// message.
			if (sdkType == DeviceType.ESDKTypeHandheld) {
				log(logLevel, logMsg);
			} else if (sdkType == DeviceType.ESDKTypeWearable) {
				log(logLevel, logMsg);
			}
		}
	}

	public static void logWithTag(int logLevel, String tag, String message) {
		if (GDLog.initialized)
			logIfEnabled(logLevel, message);
		else
			switch (logLevel) {
			case 12:
				Log.e(tag, message);
				break;
			case 13:
				Log.w(tag, message);
				break;
			case 14:
				Log.i(tag, message);
				break;
			default:
				Log.d(tag, message);
				break;
			}
	}

	public static void logJoined(int logLevel, String tag, String... messages) {
		// A space follows the tag only, so tag "A" with "x" and "y" gives "A xy".
		StringBuffer m = new StringBuffer(tag);
		m.append(" ");
		
		for (int i = 0; i < messages.length; i++) {
			m.append(messages[i]);
		}
		
		logIfEnabled(logLevel, m.toString());
	}

	public static void logException(int logLevel, String prefix, Throwable th) {
		logIfEnabled(
				logLevel,
				new StringBuilder(prefix).append(" [").append(th.toString()).append("]\n").toString());
	}
	private static native void log(int logLevel, String logMsg);
}
