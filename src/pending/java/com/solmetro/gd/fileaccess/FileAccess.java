/*
 * Container runtime stand-in (GENERATED-SDK-STANDIN): a vendor runtime class that is missing from the
 * sources, written from its callers in this package with only the members they use. The native core
 * behind it cannot be had; members keep plain local state.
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
    }
}
