/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.ui.dialogs;

public class GDDialogActivity {
    public static void showChoices(java.util.List<java.lang.String> labels, android.content.Context context) {
    }
    public static void showMessage(java.lang.String title, android.content.Context context) {
    }

    public static class DialogMarker {
    }
}
