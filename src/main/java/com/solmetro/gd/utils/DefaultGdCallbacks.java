/*
 * Empty class whose only role is implementing ViewMarker.
 */
package com.solmetro.gd.utils;

import com.solmetro.gd.ui2.ViewMarker;

public class DefaultGdCallbacks implements ViewMarker {
}
