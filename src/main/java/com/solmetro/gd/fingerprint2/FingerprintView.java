package com.solmetro.gd.fingerprint2;

import android.app.Activity;
import android.content.Context;

import com.solmetro.gd.authentication.Authenticator;
import com.solmetro.gd.authentication.primary.PrimaryHandler;
import com.solmetro.gd.authentication.secondary.SecondaryHandler;
import com.solmetro.gd.bbdui.BBDUIController;

/**
 * View interface for fingerprint authentication
 * 
 */
public interface FingerprintView {
	/**
	 * Hide all prompts created to instruct a user.
	 */
	void dismissPrompts();
	
	/**
	 * Check if the view is supported in the current platform.
	 */
	boolean isSupported();

	/**
	 * Detach the view from the current authentication handler.
	 */
	void stopAuthentication();
	
	/**
	 * Shows a message on the prompt that the fingerprint was recognized.
	 */
	void onFingerprintRecognized();
	
	/**
	 * Hide the dialog.
	 */
	void dismissDialog();
	
	/**
	 * Restart the authentication; returns whether it was started.
	 */
	boolean restartAuthentication();
	
	/**
	 * Show the fingerprint dialog.
	 */
	boolean startAuthentication(Context context, DialogConfig config);
	
	/**
	 * Method for initializing the prompt and the dialog for the given activity.
	 */
	void initialize(Activity activity, DialogConfig config);
	
	/**
	 * Set alternate handler for the authentication
	 */
	void useAlternateHandler(SecondaryHandler handler);
	/**
	 * Set alternate handler for the authentication
	 */
	void useAlternateHandler(PrimaryHandler handler);
	/**
	 * set the authenticator object for this view. 
	 */
	void setAuthenticator(Authenticator authenticator);

	/**
	 * set the activation object for this view
	 */
	void setActivation(BBDUIController activation);
}
