/*
 * Declares two yes-or-no queries, enabled and available, that each delegate answers.
 */
package com.solmetro.gd.content_Impl;

public interface Delegate {
	public boolean isEnabled();
	public boolean isAvailable();
}
