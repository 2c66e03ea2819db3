/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gt.ndkproxy.icc;

public class IccSessionManager {
    public static void addSession(java.lang.String p0, com.solmetro.gt.ndkproxy.icc.IccSession p1) {
    }
    public static com.solmetro.gt.ndkproxy.icc.IccSessionManager getInstance() {
        return null;
    }
    public static com.solmetro.gt.ndkproxy.icc.IccSession getSession(java.lang.String p0) {
        return null;
    }
    public static void removeSession(java.lang.String p0) {
    }

    public static class DuplicateSessionException {
    }
}
