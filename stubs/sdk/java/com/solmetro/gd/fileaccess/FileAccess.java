/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.fileaccess;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** File helpers of the analytics store; its files are plain app files, ready at once. */
public class FileAccess {
    public static void awaitReady(CompletionListener listener) {
        listener.onComplete(true);
    }
    /** Whether the file holds more than blanks. */
    public static boolean hasContent(File file) {
        String text = readFile(file.getAbsolutePath());
        return text != null && !text.trim().isEmpty();
    }
    /** The file's text, or null when it can't be read. */
    public static java.lang.String readFile(java.lang.String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
    public static abstract class CompletionListener {
        public abstract void onComplete(boolean success);
    }
    public static interface LineFormatter {
        String format(com.solmetro.gd.events.EventRecord record) throws org.json.JSONException;
    }
}
