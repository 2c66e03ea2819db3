package com.solmetro.gd.ndkproxy;

import com.solmetro.gd.utils.MarkerAnnotation;

/**
 * A class defining native functions for working with SDK version information.
 */
@MarkerAnnotation
public class SDKVersionNative {
    /**
     * Returns the SDK version string.
     * @return The string representing the SDK version
     */
    @MarkerAnnotation
    public static native String getSDKVersion();
}
