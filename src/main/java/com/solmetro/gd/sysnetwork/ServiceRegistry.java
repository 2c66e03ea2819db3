/*
 * Wires handlers and providers into ProviderRegistry and presets DeviceUtils flags in a static
 * initializer, which runs once, when the class is first initialized. It also keeps two static
 * handler slots, written through instance setters and read through static getters, so all
 * instances and callers share the same values.
 */
package com.solmetro.gd.sysnetwork;

import com.solmetro.gd.common.DeviceUtils;
import com.solmetro.gd.gesture.Callback;
import com.solmetro.gd.gesture.TouchListenerFactory;
import com.solmetro.gd.provider.ProviderRegistry;
import com.solmetro.gd.security.SecurityHandler;
import com.solmetro.gd.service.DefaultService;
import com.solmetro.gd.service.ServiceConfig;
import com.solmetro.gd.service.ServiceFactory;
import com.solmetro.gd.service.ServiceHandler;

public class ServiceRegistry implements Marker {
    private static SecurityHandler secondaryHandler;
    static {
        // Register service factories and event handlers
        ServiceConfig sh = new ServiceConfig();
        // The same ServiceConfig instance serves as both the second handler and the event handler.
        ProviderRegistry.setSecondHandler(sh);
        ProviderRegistry.setEventHandler(sh);
        ProviderRegistry.setSessionProvider(new ServiceHandler());
        // ServiceFactory is passed after ServiceHandler through the same session-provider setter.
        ProviderRegistry.setSessionProvider(new ServiceFactory());
        ProviderRegistry.setDataProvider(new DefaultService());
        ProviderRegistry.setTouchListenerProvider(new TouchListenerFactory());

        // The flags are assigned directly as static fields of DeviceUtils, overwriting whatever
        // they held when this class initializes.
        DeviceUtils.sdkFlag = -1;
        DeviceUtils.cpuFlag = 0;
        DeviceUtils.fingerprintState = 1;
        DeviceUtils.biometricFlag = 2;
    }

    private static Callback primaryHandler;

    public static SecurityHandler getSecondaryHandler() {

        return secondaryHandler;
    }

    public void setSecondaryHandler(SecurityHandler secondaryHandler) {
         // Assigns the static field through this, so the value is shared by all instances and
         // returned by the static getter.
         this.secondaryHandler = secondaryHandler;
    }

    public void setPrimaryHandler(Callback primaryHandler) {
        this.primaryHandler = primaryHandler;
    }

    public static Callback getPrimaryHandler() {
        return primaryHandler;
    }
}
