/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.uievents;

public class EventBus {
    public static void post(com.solmetro.gd.bbdui.BBDUIController controller, UiMessages message, java.lang.Object data) {
    }
    public static void post(com.solmetro.gd.uievents.UiEvent event) {
    }
    public static void post(com.solmetro.gd.uievents.UiEvent event, com.solmetro.gd.bbdui.BBDUIController sender) {
    }
    public static void postEvent(com.solmetro.gd.uievents.UiEvent event) {
        post(event);
    }
    public static void postEventFrom(com.solmetro.gd.uievents.UiEvent event, com.solmetro.gd.bbdui.BBDUIController sender) {
        post(event, sender);
    }
    public static void sendMessage(com.solmetro.gd.bbdui.BBDUIController controller, com.solmetro.gd.messaging.UIMessage message, java.lang.Object data) {
    }
    /** A screen's message goes to its block. */
    public static void sendMessage(com.solmetro.gd.bbdui.BBDUIController controller, com.solmetro.gd.uievents.MessageType message, java.lang.Object data) {
        controller.onMessage(message, data);
    }
    public static void sendMessage(com.solmetro.gd.ndkproxy.ui.data.AuthenticationUI authenticationUI, com.solmetro.gd.uievents.MessageType message, java.lang.Object data) {
    }
}
