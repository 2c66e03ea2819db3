/*
 * Presents ClipboardDelegate through the Delegate interface as one lazily created instance,
 * answering both queries by asking the delegate fetched at construction.
 */
package com.solmetro.gd.content_Impl;

import android.content.Context;

public class ClipboardDelegateImpl implements Delegate {
	
	private static ClipboardDelegateImpl instance = null;
	private Delegate delegate;
	
	private ClipboardDelegateImpl() {
		this.delegate = ClipboardDelegate.getInstance();
	}
	
	/**
	 * Context is ignored; the first call creates the instance.
	 */
	public static ClipboardDelegateImpl getInstance(Context context) {
		if (instance == null) {
			instance = new ClipboardDelegateImpl();
		}
		return instance;
	}

	@Override
	public boolean isEnabled() {
		return this.delegate.isEnabled();
	}

	@Override
	public boolean isAvailable() {
		return this.delegate.isAvailable();
	}
}
