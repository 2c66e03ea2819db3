/*
 * Marker interface: it declares no members of its own beyond what SdkMarker carries.
 */
package com.solmetro.gd.ndkproxy.ui.data;

import com.solmetro.gd.utils.SdkMarker;

public interface SettingsListener extends SdkMarker {
}
