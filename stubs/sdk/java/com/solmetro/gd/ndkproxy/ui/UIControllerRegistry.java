/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.ndkproxy.ui;

public class UIControllerRegistry {
    public static com.solmetro.gd.bbdui.BBDUIController getController(com.solmetro.gd.ndkproxy.ui.UiScreen p0) {
        return null;
    }
    public static com.solmetro.gd.bbdui.BBDUIController getController(long p0) {
        return null;
    }
    private static final UIControllerRegistry INSTANCE = new UIControllerRegistry();
    public static com.solmetro.gd.ndkproxy.ui.UIControllerRegistry getInstance() {
        return INSTANCE;
    }
}
