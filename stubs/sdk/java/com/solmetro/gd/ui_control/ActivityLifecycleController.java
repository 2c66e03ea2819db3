/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.ui_control;

public class ActivityLifecycleController {
    public ActivityLifecycleController(com.solmetro.gd.PreferenceActivity activity) {
    }
    public ActivityLifecycleController(com.solmetro.gd.ListActivity activity) {
    }
    public static java.lang.Object configure(boolean flag) {
        return null;
    }
    public void onDestroy() {
    }
    public void onPause() {
    }
    public void onResume() {
    }
    public void onStart() {
    }
    public void onStop() {
    }
    public void onUserInteraction() {
    }
}
