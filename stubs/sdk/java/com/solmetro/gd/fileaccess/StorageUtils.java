/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.fileaccess;

import android.content.Context;

import com.solmetro.gd.context.ContextHolder;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/** The analytics files' folder (the app's own files folder) and quiet stream closing. */
public class StorageUtils {
    public static void closeStream(java.io.InputStream stream) {
        close(stream);
    }
    public static void closeStream(java.io.OutputStream stream) {
        close(stream);
    }
    private static void close(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }
    /** Null before the SDK has been given a context. */
    public static File getStorageDirectory() {
        Context context = ContextHolder.getInstance().getContext();
        return context == null ? null : context.getFilesDir();
    }
}
