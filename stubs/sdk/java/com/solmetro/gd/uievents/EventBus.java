/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.uievents;

public class EventBus {
    public static void post(com.solmetro.gd.uievents.UiEvent p0) {
    }
    public static void post(com.solmetro.gd.uievents.UiEvent p0, com.solmetro.gd.bbdui.BBDUIController p1) {
    }
    public static void postEvent(com.solmetro.gd.uievents.UiEvent p0) {
        post(p0);
    }
    public static void postEventFrom(com.solmetro.gd.uievents.UiEvent p0, com.solmetro.gd.bbdui.BBDUIController p1) {
        post(p0, p1);
    }
    public static void sendMessage(com.solmetro.gd.bbdui.BBDUIController p0, com.solmetro.gd.messaging.UIMessage p1, java.lang.Object p2) {
    }
    /** A screen's message goes to its block. */
    public static void sendMessage(com.solmetro.gd.bbdui.BBDUIController p0, com.solmetro.gd.uievents.MessageType p1, java.lang.Object p2) {
        p0.onMessage(p1, p2);
    }
    public static void sendMessage(com.solmetro.gd.ndkproxy.ui.data.AuthenticationUI p0, com.solmetro.gd.uievents.MessageType p1, java.lang.Object p2) {
    }
}
