/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.uievents;

public class EventBus {
    public static void post(com.solmetro.gd.uievents.UiEvent p0) {
    }
    public static java.lang.Object post(com.solmetro.gd.uievents.UiEvent p0, com.solmetro.gd.bbdui.BBDUIController p1) {
        return null;
    }
    public static void post(com.solmetro.gd.uievents.UiEvent p0, com.solmetro.gd.bbdui.ChangePasswordBaseUI p1) {
    }
    public static java.lang.Object post(com.solmetro.gd.uievents.UiEvent p0, com.solmetro.gd.ndkproxy.ui.data.ActivationUI p1) {
        return null;
    }
    public static java.lang.Object postEvent(com.solmetro.gd.uievents.UiEvent p0) {
        return null;
    }
    public static java.lang.Object postEventFrom(com.solmetro.gd.uievents.UiEvent p0, com.solmetro.gd.ndkproxy.ui.data.QrCodeScanUI p1) {
        return null;
    }
    public static void sendMessage(com.solmetro.gd.bbdui.BBDUIController p0, com.solmetro.gd.messaging.UIMessage p1, java.lang.Object p2) {
    }
    public static void sendMessage(com.solmetro.gd.bbdui.BBDUIController p0, com.solmetro.gd.uievents.MessageType p1, java.lang.Object p2) {
    }
    public static void sendMessage(com.solmetro.gd.ndkproxy.ui.data.AuthenticationUI p0, com.solmetro.gd.events.MessageType p1, java.lang.Object p2) {
    }
}
