/*
 * Contract for supplying the application Context, reporting availability and disposing it.
 */
package com.solmetro.gd.utils;

import android.content.Context;

public interface AppContextProvider {
	public Context getApplicationContext();
	public boolean isAvailable();
	public void dispose();
}
