/*
 * Gives callers their client, utility helpers and auth manager through instance methods rather
 * than static calls. The client and auth manager come from static accessors, while each of the
 * other methods builds a fresh helper on every call.
 */
package com.solmetro.gd.ui_control;

import androidx.annotation.NonNull;

import com.solmetro.gd.client.ClientInterface;
import com.solmetro.gd.client.GDClient;
import com.solmetro.gd.ndkproxy.enterprise.GDAuthManager;
import com.solmetro.gd.ndkproxy.enterprise.GDEProvisionUtil;
import com.solmetro.gd.utils.CoreSupportHelper;
import com.solmetro.gd.utils.CoreUtils;
import com.solmetro.gd.utils.DeviceUtils;
import com.solmetro.gd.utils.SdkMarker;

public class ServiceProvider {
    @NonNull
    public ClientInterface getClient() {
        return GDClient.getClientInterface();
    }

    @NonNull
    public CoreSupportHelper getSupportHelper() {
        // A new helper is built on each call, so no instance is cached or shared between callers.
        return new CoreSupportHelper();
    }

    @NonNull
    public GDEProvisionUtil getProvisionUtil() {
        return new GDEProvisionUtil();
    }

    @NonNull
    public CoreUtils getCoreUtils() {
        return new CoreUtils();
    }

    @NonNull
    public SdkMarker getAuthManager() {
        // The declared return type is SdkMarker, so callers see only that type's members of the
        // auth manager.
        return GDAuthManager.getInstance();
    }

    @NonNull
    public DeviceUtils getDeviceUtils() {
        return new DeviceUtils();
    }
}
