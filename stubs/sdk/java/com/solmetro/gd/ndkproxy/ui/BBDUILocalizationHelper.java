/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.ndkproxy.ui;

public class BBDUILocalizationHelper {
    public static java.lang.String getDescriptionKey(com.solmetro.gd.ndkproxy.ui.data.ActivationUI activationUI) {
        return null;
    }
    public static java.lang.String getHeaderKey(com.solmetro.gd.ndkproxy.ui.data.ActivationUI activationUI) {
        return null;
    }
    public static java.lang.String getHintKey(com.solmetro.gd.bbdui.BaseUIBlock block) {
        return null;
    }
    public static java.lang.String getPrimaryLabelKey(com.solmetro.gd.ndkproxy.ui.data.ActivationUI activationUI) {
        return null;
    }
    public static java.lang.String getProvisionErrorKey(com.solmetro.gd.ndkproxy.ui.data.ActivationUI activationUI) {
        return null;
    }
    public static java.lang.String getQrCodeScanButtonKey(com.solmetro.gd.ndkproxy.ui.data.QrCodeScanUI qrCodeScanUI) {
        return null;
    }
    public static java.lang.String getQrCodeScanSubtitleKey(com.solmetro.gd.ndkproxy.ui.data.QrCodeScanUI qrCodeScanUI) {
        return null;
    }
    public static java.lang.String getQrCodeScanTitleKey(com.solmetro.gd.ndkproxy.ui.data.QrCodeScanUI qrCodeScanUI) {
        return null;
    }
    public static java.lang.String getSecondaryLabelKey(com.solmetro.gd.ndkproxy.ui.data.ActivationUI activationUI) {
        return null;
    }
    public static java.lang.String getTitleKey(com.solmetro.gd.bbdui.ChangePasswordBaseUI changePasswordUI) {
        return null;
    }
    public static java.lang.String getTitleKey(com.solmetro.gd.ndkproxy.ui.data.ActivationUI activationUI) {
        return null;
    }
    public static java.lang.String getUnlockTitleKey(com.solmetro.gd.ndkproxy.ui.data.UnlockUI unlockUI) {
        return null;
    }
}
