/*
 * Container runtime stand-in (GENERATED-SDK-STANDIN): a vendor runtime class that is missing from the
 * sources, written from its callers in this package with only the members they use. The native core
 * behind it cannot be had; members keep plain local state.
 */
package com.solmetro.gd.messaging;

public class UIMessage {
    public static com.solmetro.gd.messaging.UIMessage MSG_BIOMETRY_INTERNAL_ERROR;
    public static com.solmetro.gd.messaging.UIMessage MSG_BIOMETRY_TYPE_NOT_ALLOWED;
    public static com.solmetro.gd.messaging.UIMessage MSG_BIOMETRY_TYPE_NOT_SUPPORTED;
    public static com.solmetro.gd.messaging.UIMessage MSG_SHOW_FINGERPRINT_DIALOG;
    public static com.solmetro.gd.messaging.UIMessage MSG_UI_CANCEL;
}
