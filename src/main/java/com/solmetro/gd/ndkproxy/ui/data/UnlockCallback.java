/*
 * Empty interface with no members.
 */
package com.solmetro.gd.ndkproxy.ui.data;

public interface UnlockCallback {
}
