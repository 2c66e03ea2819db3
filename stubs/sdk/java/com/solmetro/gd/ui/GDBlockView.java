/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.ui;

public class GDBlockView extends com.solmetro.gd.ui.base_ui.BaseView {
    public android.widget.TextView messageTextView;
    public android.widget.TextView titleTextView;
    public GDBlockView(android.content.Context context, com.solmetro.gd.ui.ViewContainer container, com.solmetro.gd.bbdui.DialogBlock dialogBlock, com.solmetro.gd.ui_control.ServiceProvider serviceProvider) {
        titleTextView = new android.widget.TextView(context);
        messageTextView = new android.widget.TextView(context);
    }
    public void adjustLayout() {
    }
}
