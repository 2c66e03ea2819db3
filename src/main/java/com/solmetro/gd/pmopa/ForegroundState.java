/*
 * Holds a foreground flag initialised from DeviceUtils.isForegroundProcess. When locked, isEnabled
 * ignores the stored flag and asks ActivityTracker whether any activity is resumed, and setEnabled
 * changes nothing; no shown code sets locked to true.
 */
package com.solmetro.gd.pmopa;

import com.solmetro.gd.common.DeviceUtils;

public class ForegroundState {
	private static ForegroundState instance = null;
	private boolean locked = false;
	private boolean enabled = false;
	
	private ForegroundState() {
		locked = false;
		enabled = DeviceUtils.isForegroundProcess();
	}
	
	public static ForegroundState getInstance() {
		if (instance == null) {
			instance = new ForegroundState();
		}
		
		return instance;
	}
	
	public boolean isEnabled() {
		if (locked) {
			return ActivityTracker.getInstance().hasResumedActivities();
		} else {
			return enabled;
		}
	}
	
	public void setEnabled(boolean enabled) {
		if (!locked) {
			this.enabled = enabled;
		}
	}
}
