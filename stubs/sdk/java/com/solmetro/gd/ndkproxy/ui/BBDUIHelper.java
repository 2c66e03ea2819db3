/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.ndkproxy.ui;

public class BBDUIHelper {
    public static void alertButtonPressed(java.lang.Object p0) {
    }
    public static void dismiss(long p0) {
    }
    public static java.lang.String getAdvancedStateHint(long p0) {
        return null;
    }
    public static java.lang.String getAdvancedStateText(long p0) {
        return null;
    }
    public static java.lang.String getBasicStateHint(long p0) {
        return null;
    }
    public static java.lang.String getBasicStateText(long p0) {
        return null;
    }
    public static java.lang.String getDescription(long p0) {
        return null;
    }
    public static java.lang.String getLabel(long p0) {
        return null;
    }
    public static java.lang.String getTitle(long p0) {
        return null;
    }
    public static boolean hasPendingAction(long p0) {
        return false;
    }
    public static boolean isDisplayed(long p0) {
        return false;
    }
    public static boolean isEnabled(long p0) {
        return false;
    }
    public static boolean isReady(long p0) {
        return false;
    }
    public static boolean isSelected(long p0) {
        return false;
    }
    public static void performAction(long p0) {
    }
    public static void refresh(long p0) {
    }
    public static void sendAcknowledge(long p0) {
    }
    public static void sendOk(long p0) {
    }
}
