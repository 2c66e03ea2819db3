/*
 * Container runtime stand-in (GENERATED-SDK-STANDIN): a vendor runtime class that is missing from the
 * sources, written from its callers in this package with only the members they use. The native core
 * behind it cannot be had; members keep plain local state.
 */
package com.solmetro.gd.ndkproxy.ui;

public class CoreUI {
    public static void closeScreenCaptureAlertUI() {
    }
    public static void closeUI(long p0) {
    }
    public static void requestActivationUI(java.lang.String p0, java.lang.String p1) {
    }
    public static void requestAdvancedSettingsUI(java.lang.String p0, java.lang.String p1, java.lang.String p2) {
    }
    public static void requestQRCodeNoPasswordUI() {
    }
    public static void requestQRCodeNotSupportedUI() {
    }
    public static void requestQRCodeScanUI() {
    }
    public static void requestScreenCaptureAlertUI() {
    }
}
