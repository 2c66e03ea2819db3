package com.garrobex.security.mtd;

import java.util.HashMap;
import java.util.Map;

/**
 * Indicates type of malware scan being performed.
 */

public enum ScanType
{
	/**
	 * Invalid type. Do not use it.
	 */
	INVALID(-1),

	/**
	 * Indicates APK scan.
	 */
	APK_SCAN(0),
	
	/**
	 * Indicates URL scan.
	 */
	URL_SCAN(1),

	/**
	 * Indicates sideload scan.
	 */
	IOS_SIDELOAD(2);

	/**
	 * Filled once in the static block; codes must stay unique or a later constant would replace an
	 * earlier one.
	 */
	public final static Map<Integer, ScanType> typesByCode = new HashMap<Integer, ScanType>();

	static
	{
		for (ScanType t : ScanType.values())
		{
			typesByCode.put(t.code, t);
		}
	}

	private final int code;

	ScanType(int code)
	{
		this.code = code;
	}

	/**
	 * Returns the numeric code, e.g. 1 for URL_SCAN.
	 */
	public int getCode() {
		return code;
	}
}
