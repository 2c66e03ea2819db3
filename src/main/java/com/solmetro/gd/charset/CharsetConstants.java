/*
 * Resolves the US-ASCII charset once, at class load, and keeps it as a shared constant.
 */
package com.solmetro.gd.charset;

import java.nio.charset.Charset;

public final class CharsetConstants {
	public static final Charset US_ASCII;

	static {
		Charset.forName("UTF-8");
		US_ASCII = Charset.forName("US-ASCII");
		Charset.forName("ISO-8859-1");
	}
}
