/*
 * Checked exception whose public constructor requires an ExceptionTag but ignores it, keeping only
 * the message.
 */
package com.solmetro.gd.utils;

public class GdException2 extends Exception {

	public GdException2(String msg, ExceptionTag exceptionTag) {
		this(msg);
	}

	private GdException2(String msg) {
		super(msg);
	}

}
