/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.ndkproxy.file;

public class FileImpl {
    public static java.lang.Object createTempFile(java.lang.String p0, java.lang.String p1, java.io.File p2, com.solmetro.gd.container.DefaultFileFactory p3) {
        return null;
    }
    public static java.lang.Object createTempFile(java.lang.String p0, java.lang.String p1, java.lang.Object p2, com.solmetro.gd.container.DefaultFileFactory p3) {
        return null;
    }
    public static java.io.File[] listRoots(com.solmetro.gd.container.DefaultFileFactory p0) {
        return null;
    }
}
