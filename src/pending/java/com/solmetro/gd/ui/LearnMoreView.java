/*
 * Container runtime stand-in (GENERATED-SDK-STANDIN): a vendor runtime class that is missing from the
 * sources, written from its callers in this package with only the members they use. The native core
 * behind it cannot be had; members keep plain local state.
 */
package com.solmetro.gd.ui;

public class LearnMoreView {
    public LearnMoreView(android.content.Context p0, com.solmetro.gd.ui.ViewContainer p1, com.solmetro.gd.bbdui.LearnMoreBlock p2, com.solmetro.gd.ui_control.ServiceProvider p3) {
    }
    public LearnMoreView(android.content.Context p0, com.solmetro.gd.ui.ViewContainer p1, com.solmetro.gd.ui_control.ServiceProvider p2, com.solmetro.gd.ndkproxy.ui.data.LearnMoreScreen p3) {
    }
}
