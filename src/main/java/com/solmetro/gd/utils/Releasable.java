/*
 * Single-method contract for objects that free what they hold on release.
 */
package com.solmetro.gd.utils;

public interface Releasable{
	public void release();
}
