package app.telemetry;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;

import com.garrobex.analytics.analyticsengine.BlackberryAnalyticsCommon;
import com.solmetro.gd.lifecycle.ssc;
import com.solmetro.gd.analytics3.jvf;
import com.solmetro.gd.crypto3.bki;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Activity callbacks only log, except resumed, which also hands the activity to ssc. Events go
 * through one worker thread, so they are queued in call order.
 */
@SuppressWarnings("HardCodedStringLiteral")
public class ActivityTracker implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {

	private final Class logClass;
	private ExecutorService executor;

	public ActivityTracker() {
		super();
		logClass = getClass();
		this.executor = Executors.newSingleThreadExecutor();
	}

	private void logActivity(Activity activity, String event) {
		jvf.nlu(
				logClass,
				String.format(
						Locale.getDefault(),
						"activity %s: %s",
						activity.getClass().getSimpleName(),
						event
				)
		);
	}

	public void onUsageStarted() {
		// The USAGE event is only scheduled here. It reaches the queue later on the worker, so unregisterScreenReceiver()
		// may run first.
		BlackberryAnalyticsCommon.instance.inForeground = false;
		sendEvent("USAGE");
		BlackberryAnalyticsCommon.instance.unregisterScreenReceiver();
	}

	public void onLaunch() {
		BlackberryAnalyticsCommon.instance.inForeground = true;
		sendEvent("LAUNCH");
	}

	public void onActive() {
		BlackberryAnalyticsCommon.instance.inForeground = true;
		sendEvent("ACTIVE");
		BlackberryAnalyticsCommon.instance.registerScreenReceiver();
	}

	/**
	 * Send the event to be submitted to the queue.
	 *
	 * @param event {@link String} the event name, such as LAUNCH, ACTIVE or USAGE
	 */
	public void sendEvent(final String event) {
		// Events are dropped silently while bki.zxx() is false.
		if (true != bki.zxx()) return;
		// Replaces the executor once it has terminated, so events can be sent again afterwards.
		if (this.executor == null || this.executor.isTerminated())
			this.executor = Executors.newSingleThreadExecutor();
		this.executor.execute(new EventTask(event));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

	}

	@Override
	public void onLowMemory() {

	}

	@Override
	public void onTrimMemory(int level) {

	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		logActivity(activity, "Activity Created.");
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		logActivity(activity, "Activity Destroyed.");
	}

	@Override
	public void onActivityPaused(Activity activity) {
		logActivity(activity, "Activity Paused.");
	}

	@Override
	public void onActivityResumed(Activity activity) {
		logActivity(activity, "Activity Resumed.");
		ssc.ihm().zxx(activity);
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

	}

	@Override
	public void onActivityStarted(Activity activity) {
		logActivity(activity, "Activity Started.");
	}

	@Override
	public void onActivityStopped(Activity activity) {
		logActivity(activity, "Activity Stopped.");
	}
}
