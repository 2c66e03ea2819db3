package com.torrotra.android.utils;

import androidx.annotation.Nullable;

import timber.log.Timber;

public class BooleanUtils {

  /**
   * @param value        The value to check
   * @param defaultValue The optional default value in case of null
   * @return {@code value} or {@code defaultValue} if {@code value} is null
   */
  public static boolean nullToDefault(@Nullable Boolean value, boolean defaultValue) {
    // The Boolean is unboxed only when non-null.
    return value != null ? value : defaultValue;
  }

  /**
   * @param value The value to check
   * @return {@code value} or false if null
   */
  public static boolean nullToFalse(@Nullable Boolean value) {
    return nullToDefault(value, false);
  }

  /**
   * @param value The value to check
   * @return {@code value} or true if null
   */
  public static boolean nullToTrue(@Nullable Boolean value) {
    return nullToDefault(value, true);
  }

  /**
   * This method parses boolean without exceptions. If an exception is encountered,
   * false is returned and the exception is logged
   *
   * @param booleanString The value to parse
   * @return The parsed boolean
   */
  public static boolean parseBooleanSafely(@Nullable String booleanString) {
    try {
      // Only "true" in any case gives true; null and any other text give false.
      return Boolean.parseBoolean(booleanString);
    } catch (NumberFormatException e) {
      Timber.w(e, "Error while parsing '%s' to boolean.", booleanString);
      return false;
    }
  }

  /**
   * @return the inverted value.
   *
   * <li>if value == null the result is null
   * <li>if value == true the result is false
   * <li>if value == false the result is true
   *
   */
  public static Boolean invert(@Nullable Boolean value) {
    // Null stays null, so callers that unbox the result must check for it first.
    if(value == null) return null;

    return !value;
  }
}
