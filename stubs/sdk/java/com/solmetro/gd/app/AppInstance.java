/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.app;

import java.util.UUID;

/** This application instance; its id is made once per process. */
public class AppInstance {
    private static final AppInstance INSTANCE = new AppInstance();
    private final String instanceId = UUID.randomUUID().toString();
    public static com.solmetro.gd.app.AppInstance getInstance() {
        return INSTANCE;
    }
    public java.lang.String getInstanceId() {
        return instanceId;
    }
}
