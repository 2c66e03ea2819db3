/*
 * Container runtime stand-in (GENERATED-SDK-STANDIN): a vendor runtime class that is missing from the
 * sources, written from its callers in this package with only the members they use. The native core
 * behind it cannot be had; members keep plain local state.
 */
package com.solmetro.gd.ndkproxy.enterprise;

public class GDEActivationManager {
    public static java.lang.Object getApplications() {
        return null;
    }
    public static com.solmetro.gd.ndkproxy.enterprise.GDEActivationManager getInstance() {
        return null;
    }
    public static void setListener(com.solmetro.gd.ndkproxy.ui.data.EasyActivationSelectionUI p0) {
    }
    public static void setListener(java.lang.Object p0) {
    }

    public static class Application {
    }

    public static interface ApplicationsListener {
        java.lang.Object GD_EASY_ACTIVATION_DONE = null;
        java.lang.Object GD_NOC_SELECTED = null;
        java.lang.Object ON_ACCESSKEY_RESPONSE = null;
    }
}
