package com.garrobex.security.mtd;

import java.util.HashMap;
import java.util.Map;

/**
 * Indicates scanner operating mode.
 */

public enum ScanMode
{
	/**
	 * UNKNOWN uses -1 so it never collides with the real codes.
	 */
	UNKNOWN(-1),
	
	/**
	 * LITE scanner mode.
	 */
	LITE(0),
	
	/**
	 * FULL scanner mode.
	 */

	FULL(1),

	/**
	 * Dormant mode.
	 */
	DORMANT(2),

	/**
	 * Indicates that only the initial scan is performed.
	 */
	INITIAL_SCAN_ONLY(4);

	/**
	 * Maps each code to its mode; 3 has no mode, so looking it up gives null.
	 */
	public final static Map<Integer, ScanMode> modesByCode = new HashMap<Integer, ScanMode>();

	static
	{
		for (ScanMode m : ScanMode.values())
		{
			modesByCode.put(m.code, m);
		}
	}

	private final int code;

	ScanMode(int code)
	{
		this.code = code;
	}
}
