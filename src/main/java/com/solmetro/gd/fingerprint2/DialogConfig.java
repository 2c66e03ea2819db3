/*
 * Holds the texts and click listeners that a dialog is shown with. The title, message and cancel
 * label are fixed at construction. The button text and both listeners can be changed afterwards
 * through setters, so one instance can be adjusted between showings.
 */
package com.solmetro.gd.fingerprint2;

import android.view.View;

public class DialogConfig {

	private String title;
	private String message;
	private String cancelLabel;
	private String buttonText;

	/**
	 * Stays null when the four-argument constructor is used.
	 */
	private String extra;

	/**
	 * Both listeners start null and are set only through their setters.
	 */
	private View.OnClickListener negativeListener;
	private View.OnClickListener positiveListener;
	
	public DialogConfig(String title, String message, String cancelString,
			String buttonText) {
		this.title = title;
		this.message = message;
		this.cancelLabel = cancelString;
		this.buttonText = buttonText;
	}

	public DialogConfig(String title, String message, String cancelString,
			String buttonText, String extra) {
		this(title, message, cancelString, buttonText);
		this.extra = extra;
	}

	public String getTitle() {
		return title;
	}

	public String getButtonText() {
		return buttonText;
	}

	public View.OnClickListener getNegativeListener() {
		return negativeListener;
	}

	public String getMessage() {
		return message;
	}

	public String getCancelLabel() {
		return cancelLabel;
	}

	public String getExtra() {
		return extra;
	}

	public View.OnClickListener getPositiveListener() {
		return positiveListener;
	}

	public void setNegativeListener(View.OnClickListener negativeListener) {
		this.negativeListener = negativeListener;
	}

	public void setPositiveListener(View.OnClickListener positiveListener) {
		this.positiveListener = positiveListener;
	}

	public void setButtonText(String buttonText) {
		this.buttonText = buttonText;
	}

}
