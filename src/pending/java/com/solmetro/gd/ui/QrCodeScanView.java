/*
 * Container runtime stand-in (GENERATED-SDK-STANDIN): a vendor runtime class that is missing from the
 * sources, written from its callers in this package with only the members they use. The native core
 * behind it cannot be had; members keep plain local state.
 */
package com.solmetro.gd.ui;

public class QrCodeScanView {
    public QrCodeScanView(android.content.Context p0, com.solmetro.gd.ui.ViewHost p1, com.solmetro.gd.ndkproxy.ui.data.QrCodeScanUI p2, com.solmetro.gd.ui_control.StyleProvider p3) {
    }
}
