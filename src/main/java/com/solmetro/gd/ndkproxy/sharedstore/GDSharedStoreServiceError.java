/*
 * Mutable holder for a shared-store service error's integer code and message, filled through the
 * two-argument constructor or the setters.
 */
package com.solmetro.gd.ndkproxy.sharedstore;

public class GDSharedStoreServiceError {

	private int code;
	private String message;

	/**
	 * Leaves code at 0 and message null until the setters run.
	 */
	public GDSharedStoreServiceError() {
	}

	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public void setCode(int code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public GDSharedStoreServiceError(int code, String message) {
		this.code = code;
		this.message = message;
	}
}
