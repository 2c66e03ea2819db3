/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.ndkproxy.ui;

public class CoreUI {
    public static void closeScreenCaptureAlertUI() {
    }
    public static void closeUI(long handle) {
    }
    public static void requestActivationUI(java.lang.String username, java.lang.String password) {
    }
    public static void requestAdvancedSettingsUI(java.lang.String username, java.lang.String password, java.lang.String serverUrl) {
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
