/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.profile;

public class ProfileService {
    private java.util.concurrent.Executor executor;

    public static synchronized void ensureExecutor(com.solmetro.gd.profile.ProfileService service) {
        if (service.executor == null) {
            service.executor = java.util.concurrent.Executors.newSingleThreadExecutor();
        }
    }
    public static java.util.concurrent.Executor getExecutor(com.solmetro.gd.profile.ProfileService service) {
        ensureExecutor(service);
        return service.executor;
    }
    public static java.lang.Object getLogTag(com.solmetro.gd.profile.ProfileService service) {
        return null;
    }
    public static java.lang.String getResultName(com.solmetro.gd.profile.ProfileService service, int result) {
        return null;
    }
}
