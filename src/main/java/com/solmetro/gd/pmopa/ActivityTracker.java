/*
 * Tracks which activities are currently started and which are resumed by registering itself for
 * the application's activity lifecycle callbacks. Start and stop add and remove entries in one
 * map, resume and pause in the other, and the remaining callbacks do nothing. All map access goes
 * through one lock, so hasResumedActivities, which ForegroundState calls, sees a consistent count.
 */
package com.solmetro.gd.pmopa;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.solmetro.gd.context.ContextHolder;
import com.solmetro.gt.ndkproxy.util.GTLog;

import java.util.HashMap;
import java.util.Map;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

	private static ActivityTracker instance = null;
	
	private Map<String, Boolean> resumedActivities = new HashMap<String, Boolean>();
	private Map<String, Boolean> startedActivities = new HashMap<String, Boolean>();
	private final Object lock;

    /**
     * Needs ContextHolder to already hold a context, since registration goes through its
     * application context.
     */
    private ActivityTracker() {
        ((Application)ContextHolder.getInstance().getContext().getApplicationContext()).registerActivityLifecycleCallbacks(this);
        lock = new Object();
    }
	
	/**
	 * The first call creates and registers the tracker; later calls return that same instance.
	 */
	public static ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
        }

        return instance;		
	}
	
	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}


	@Override
	public void onActivityResumed(Activity activity) {
		 synchronized (lock) {
	        // Entries are keyed by the activity's toString text, so removal only matches when the
	        // same string is produced.
	        String activityName = activity.toString();
	        // The Boolean value is never read; the map works as a set, and a repeated put leaves
	        // the size unchanged.
	        resumedActivities.put(activityName, true);

	        GTLog.logWithTag(16, "ICCManager", "IccManager::onActivityResumed() mapSize became: " + resumedActivities.size());
        }
	}

	@Override
	public void onActivityStarted(Activity activity) {
		 synchronized (lock) {
			 String activityName = activity.toString();
			 startedActivities.put(activityName, true);

			 GTLog.logWithTag(16, "ICCManager", "IccManager::onActivityStarted() mapSize became: " + startedActivities.size());
		 }
	}

	@Override
	public void onActivityPaused(Activity activity) {
		 synchronized (lock) {
	        String activityName = activity.toString();
	        // Removing a name that was never added leaves the map unchanged.
	        resumedActivities.remove(activityName);

	        GTLog.logWithTag(16, "ICCManager", "IccManager::onActivityPaused() mapSize became: " + resumedActivities.size());
        }
	}
	
	@Override
	public void onActivityStopped(Activity activity) {
		 synchronized (lock) {
			 String activityName = activity.toString();
			 startedActivities.remove(activityName);

			 GTLog.logWithTag(16, "ICCManager", "IccManager::onActivityStopped() mapSize became: " + startedActivities.size());
		 }
	}


	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}
	
	@Override
	public void onActivityDestroyed(Activity activity) {
	}
	public boolean hasResumedActivities() {
		synchronized (lock) {
			// True while at least one activity has been resumed and not yet paused.
			return resumedActivities.size()>0;
		}
	}

}
