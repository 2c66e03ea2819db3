package app.telemetry;

import com.garrobex.analytics.analyticsengine.BlackberryAnalyticsCommon;
import com.solmetro.gd.analytics3.zrc;
import com.solmetro.gd.crypto3.bki;

/**
 * Handles uncaught exceptions in current application.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	public final BlackberryAnalyticsCommon analytics;

	public CrashHandler(final BlackberryAnalyticsCommon analytics) {
		this.analytics = analytics;
	}

	@Override
	public void uncaughtException(final Thread thread, final Throwable ex) {
		// The crash time in milliseconds is stored as a string under "Crash_Array", and only while
		// bki.zxx() is true.
		if (bki.zxx()) {
			Long time_now = System.currentTimeMillis();
			analytics.settings.nlu("Crash_Array", Long.toString(time_now));
		}
		analytics.inForeground = false;
		analytics.crashRegistered = false;
		// Makes the handler held in analytics.defaultCrashHandler the process default, so uncaught exceptions after
		// this one go there instead.
		Thread.setDefaultUncaughtExceptionHandler(analytics.defaultCrashHandler);
		if(analytics.crashRegistered) {
			zrc.dmjhw(BlackberryAnalyticsCommon.logTag, "Unregister for Crash Events.");
		}
		BlackberryAnalyticsCommon.instance.unregisterScreenReceiver();
		BlackberryAnalyticsCommon.instance.unregisterTimezoneReceiver();

		// Forwards the crash to the common instance's defaultCrashHandler once the steps above are done.
		BlackberryAnalyticsCommon.instance.defaultCrashHandler.uncaughtException(thread, ex);
	}
}
