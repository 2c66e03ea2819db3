/*
 * Container runtime stand-in (GENERATED-SDK-STANDIN): a vendor runtime class that is missing from the
 * sources, written from its callers in this package with only the members they use. The native core
 * behind it cannot be had; members keep plain local state.
 */
package com.solmetro.gd.fileaccess;

public class StorageUtils {
    public static void closeStream(java.io.InputStream p0) {
    }
    public static void closeStream(java.io.OutputStream p0) {
    }
    public static java.lang.Object getStorageDirectory() {
        return null;
    }
}
