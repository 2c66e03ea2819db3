/*
 * Decides whether an event receiver check should run, combining a forced flag, a per-call flag and
 * the CheckEventReceiver setting read from GDSettings. loadSettings must run before shouldCheck
 * for that setting to count; otherwise the default true applies.
 */
package com.solmetro.gd.utils;

import android.content.Context;

import com.solmetro.gd.ndkproxy.GDSettings;

import org.json.JSONException;
import org.json.JSONObject;

public class EventReceiverCheck {
	private boolean forced = false;
	private boolean loaded = false;
	private boolean checkEventReceiver = true;

	public void setForced(boolean value){
		forced = value;
	}

	public void loadSettings(Context context){
		// Settings are read once; later calls do nothing, even with another context.
		if (!loaded){
			GDSettings.init(context);
			JSONObject settings = GDSettings.getSettings(); 

			if((settings != null) && (settings.has("CheckEventReceiver")))
			{
				try {
					checkEventReceiver = settings.getBoolean("CheckEventReceiver");
				} catch (JSONException e) {
					// A value that is not a boolean falls back to checking.
					checkEventReceiver = true;
				}
			}
			loaded = true;
		}
	}

	/**
	 * With neither flag set, this follows the CheckEventReceiver setting.
	 */
	public boolean shouldCheck(boolean beCheckedOnStart){
		if (forced || beCheckedOnStart){
			return true;
		}else{
			return checkEventReceiver;
		}
	}

}
