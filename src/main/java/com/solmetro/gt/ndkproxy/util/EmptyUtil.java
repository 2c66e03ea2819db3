/*
 * Declares an empty class with no members or behavior.
 */
package com.solmetro.gt.ndkproxy.util;

public class EmptyUtil {
}
