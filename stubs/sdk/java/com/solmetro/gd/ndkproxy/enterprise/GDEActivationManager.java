/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.ndkproxy.enterprise;

public class GDEActivationManager {
    private static final GDEActivationManager INSTANCE = new GDEActivationManager();
    public static java.util.List<java.util.List<Application>> getApplications() {
        return new java.util.ArrayList<>();
    }
    public static com.solmetro.gd.ndkproxy.enterprise.GDEActivationManager getInstance() {
        return INSTANCE;
    }
    public static void setListener(com.solmetro.gd.ndkproxy.ui.data.EasyActivationSelectionUI listener) {
    }
    public static void setListener(java.lang.Object listener) {
    }

    public static class Application {
    }

    public static interface ApplicationsListener {
    }
}
