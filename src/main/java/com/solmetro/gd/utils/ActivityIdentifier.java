/*
 * Builds a per-instance label from the activity's class name and hex hash code; for example, hash
 * 255 gives ...MyActivity@ff.
 */
package com.solmetro.gd.utils;

import android.app.Activity;

public class ActivityIdentifier {
	
	private String identifier;
	
	public ActivityIdentifier(Activity activity) {
        identifier = activity.getClass().getName() + "@" + Integer.toHexString(activity.hashCode());
    }
	
	public String getIdentifier(){
		return identifier;
	}
}
