/*
 * Container runtime stand-in (GENERATED-SDK-STANDIN): a vendor runtime class that is missing from the
 * sources, written from its callers in this package with only the members they use. The native core
 * behind it cannot be had; members keep plain local state.
 */
package com.solmetro.gd.ndkproxy.ui;

public class GDLibraryUI {
    public static void applicationEnteringForeground(boolean p0) {
    }
    public static com.solmetro.gd.ndkproxy.ui.GDLibraryUI getInstance() {
        return null;
    }
}
