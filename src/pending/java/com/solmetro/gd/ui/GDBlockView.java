/*
 * Container runtime stand-in (GENERATED-SDK-STANDIN): a vendor runtime class that is missing from the
 * sources, written from its callers in this package with only the members they use. The native core
 * behind it cannot be had; members keep plain local state.
 */
package com.solmetro.gd.ui;

public abstract class GDBlockView {
    public java.lang.Object messageTextView;
    public java.lang.Object titleTextView;
    public GDBlockView(android.content.Context p0, com.solmetro.gd.ui.ViewCoordinator p1, com.solmetro.gd.bbdui.DialogBlock p2, com.solmetro.gd.ui_control.ServiceProvider p3) {
    }
}
