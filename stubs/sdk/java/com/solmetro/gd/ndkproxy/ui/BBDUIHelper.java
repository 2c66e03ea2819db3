/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.ndkproxy.ui;

public class BBDUIHelper {
    public static void alertButtonPressed(java.lang.Object handle) {
    }
    public static void dismiss(long handle) {
    }
    public static java.lang.String getAdvancedStateHint(long handle) {
        return null;
    }
    public static java.lang.String getAdvancedStateText(long handle) {
        return null;
    }
    public static java.lang.String getBasicStateHint(long handle) {
        return null;
    }
    public static java.lang.String getBasicStateText(long handle) {
        return null;
    }
    public static java.lang.String getDescription(long handle) {
        return null;
    }
    public static java.lang.String getLabel(long handle) {
        return null;
    }
    public static java.lang.String getTitle(long handle) {
        return null;
    }
    public static boolean hasPendingAction(long handle) {
        return false;
    }
    public static boolean isDisplayed(long handle) {
        return false;
    }
    public static boolean isEnabled(long handle) {
        return false;
    }
    public static boolean isReady(long handle) {
        return false;
    }
    public static boolean isSelected(long handle) {
        return false;
    }
    public static void performAction(long handle) {
    }
    public static void refresh(long handle) {
    }
    public static void sendAcknowledge(long handle) {
    }
    public static void sendOk(long handle) {
    }
}
