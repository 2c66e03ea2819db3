/*
 * Lazily created singleton that reads the application policy from native code as UTF-8 bytes and
 * returns it either as a string or as a map parsed from JSON.
 */
package com.solmetro.gd.ndkproxy;

import com.solmetro.gd.utils.NativeLibraryLoader;
import com.solmetro.gd.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApplicationPolicy {
	private static ApplicationPolicy instance = null;
	
	static {
		// Loads the native library before getAppPolicyString can be called.
		NativeLibraryLoader.ensureLoaded();
	}
	
	private ApplicationPolicy(){
		
	}
	
	public synchronized static ApplicationPolicy getInstance(){
		if(instance == null){
			instance = new ApplicationPolicy();
		}
		return instance;
	}
	
	public synchronized String getPolicyString(){
		String result = null;
		try{
			// Any failure, including decoding, leaves result null.
			result = new String(getAppPolicyString(),"UTF-8");
		}catch(Exception e){

		}
		return result;
	}
	
	public synchronized Map<String, Object> getPolicyMap(){
		String json = getPolicyString();
		Map<String, Object> result;
		try {
			JSONObject obj = new JSONObject(json);
			result = new HashMap<String, Object> (JsonUtils.toMap(obj));
		}catch (JSONException e){
			// Policy text that is not valid JSON yields an empty map instead of an exception.
			result = new HashMap<String, Object>();
		}
		
		return result;
	}
	
	private native byte[] getAppPolicyString();
}
