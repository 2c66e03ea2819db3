/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.gesture;

public class TouchListenerFactory implements com.solmetro.gd.provider.TouchListenerProvider {
    public static android.view.View.OnTouchListener createTouchListener(android.content.Context context, com.solmetro.gd.provider.ActionCallback callback) {
        return null;
    }
}
