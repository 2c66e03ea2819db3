/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.uievents;

/** What the user did on a container screen, as its block receives it. */
public enum MessageType {
    MSG_UI_CANCEL,
    ON_APPROVE,
    ON_DECLINE,
    ON_ACTIVATE,
    ON_REJECTED,
    GD_EASY_ACTIVATION_DONE,
    GD_NOC_SELECTED,
    ON_ACCESSKEY_RESPONSE,
    DOMAIN_SELECTED_DONE;
}
