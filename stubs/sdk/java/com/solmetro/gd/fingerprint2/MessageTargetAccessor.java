/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.fingerprint2;

/** Reads the screen that a fingerprint dialog reports to. */
public class MessageTargetAccessor {
    public static com.solmetro.gd.bbdui.BBDUIController getMessageTarget(BiometricPromptController controller) {
        return controller.messageTarget;
    }
}
