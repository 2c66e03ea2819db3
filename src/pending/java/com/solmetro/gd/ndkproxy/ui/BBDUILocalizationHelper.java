/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.ndkproxy.ui;

public class BBDUILocalizationHelper {
    public static java.lang.Object getDescriptionKey(com.solmetro.gd.ndkproxy.ui.data.ActivationUI p0) {
        return null;
    }
    public static java.lang.Object getHeaderKey(com.solmetro.gd.ndkproxy.ui.data.ActivationUI p0) {
        return null;
    }
    public static java.lang.Object getHintKey(com.solmetro.gd.bbdui.BaseUIBlock p0) {
        return null;
    }
    public static java.lang.Object getPrimaryLabelKey(com.solmetro.gd.ndkproxy.ui.data.ActivationUI p0) {
        return null;
    }
    public static java.lang.Object getProvisionErrorKey(com.solmetro.gd.ndkproxy.ui.data.ActivationUI p0) {
        return null;
    }
    public static java.lang.Object getQrCodeScanButtonKey(com.solmetro.gd.ndkproxy.ui.data.QrCodeScanUI p0) {
        return null;
    }
    public static java.lang.Object getQrCodeScanSubtitleKey(com.solmetro.gd.ndkproxy.ui.data.QrCodeScanUI p0) {
        return null;
    }
    public static java.lang.Object getQrCodeScanTitleKey(com.solmetro.gd.ndkproxy.ui.data.QrCodeScanUI p0) {
        return null;
    }
    public static java.lang.Object getSecondaryLabelKey(com.solmetro.gd.ndkproxy.ui.data.ActivationUI p0) {
        return null;
    }
    public static java.lang.Object getTitleKey(com.solmetro.gd.bbdui.ChangePasswordBaseUI p0) {
        return null;
    }
    public static java.lang.Object getTitleKey(com.solmetro.gd.ndkproxy.ui.data.ActivationUI p0) {
        return null;
    }
    public static java.lang.Object getUnlockTitleKey(com.solmetro.gd.ndkproxy.ui.data.UnlockUI p0) {
        return null;
    }
}
