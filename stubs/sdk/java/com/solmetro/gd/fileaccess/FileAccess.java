/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.fileaccess;

public class FileAccess {
    public static java.lang.Object awaitReady(java.lang.Object p0) {
        return null;
    }
    public static boolean hasContent(java.io.File p0) {
        return false;
    }
    public static java.lang.Object readFile(java.lang.String p0) {
        return null;
    }

    public static class CompletionListener {
    }

    public static interface LineFormatter {
        String format(com.solmetro.gd.events.EventRecord record) throws org.json.JSONException;
    }
}
