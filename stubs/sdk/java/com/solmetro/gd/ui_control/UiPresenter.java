/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.ui_control;

public class UiPresenter {
    public static java.lang.Object hideAction() {
        return null;
    }
    public static java.lang.Object hideUi() {
        return null;
    }
    public static java.lang.Object reset() {
        return null;
    }
    public static java.lang.Object showInternalUis(com.solmetro.gd.bbdui.BaseUIBlock uiBlock, com.solmetro.gd.nbav.AbstractActivityAction actionBlock) {
        return null;
    }
}
