/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.ui;

public class StartingWindowView extends com.solmetro.gd.ui.base_ui.BaseUIView {
    public StartingWindowView(android.content.Context context, com.solmetro.gd.ui.ViewContainer container, com.solmetro.gd.ui_control.ServiceProvider serviceProvider, boolean showAnimation) {
    }
}
