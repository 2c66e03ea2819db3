/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.ndkproxy.ui.data;

public class ClickActionHolder {
    public ActionSource actionSource;
    public static java.lang.ref.WeakReference<android.content.Context> getContextReference(com.solmetro.gd.ndkproxy.ui.data.ClickActionHolder holder) {
        return new java.lang.ref.WeakReference<>(null);
    }
    public interface ActionSource {
        Action getAction();
    }
    public interface Action {
        void perform(android.content.Context context);
    }
}
