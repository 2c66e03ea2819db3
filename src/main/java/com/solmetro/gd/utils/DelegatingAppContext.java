/*
 * Process-wide AppContextProvider that forwards each call to a delegate installed with
 * setDelegate. Until one is set, getApplicationContext returns null, while isAvailable and dispose
 * throw GDNotAuthorizedError.
 */
package com.solmetro.gd.utils;

import android.content.Context;

public class DelegatingAppContext implements AppContextProvider {
	private static DelegatingAppContext instance;
	
	private AppContextProvider delegate;

	public static DelegatingAppContext getInstance(){
		if(instance == null){
			instance = new DelegatingAppContext();
		}
		return instance;
	}

	@Override
	public Context getApplicationContext() {
		if (delegate != null){
			return delegate.getApplicationContext();
		}
		return null;
	}

	@Override
	public boolean isAvailable() {
		if (delegate == null){
			throw new com.solmetro.gd.error.GDNotAuthorizedError("Error GD Not authorized");
		}
		return delegate.isAvailable();
	}
	
	/**
	 * Replaces any earlier delegate; passing null brings back the not-authorized behaviour.
	 */
	public void setDelegate(AppContextProvider delegate){
		this.delegate = delegate;
	}
	
	@Override
	public void dispose(){
		if (delegate == null){
    		throw new com.solmetro.gd.error.GDNotAuthorizedError("Error GD Not authorized");
		}
		delegate.dispose();
	}
}
