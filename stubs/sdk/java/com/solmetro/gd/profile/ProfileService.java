/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.profile;

public class ProfileService {
    public static void ensureExecutor(com.solmetro.gd.profile.ProfileService p0) {
    }
    public static java.lang.Object getExecutor(com.solmetro.gd.profile.ProfileService p0) {
        return null;
    }
    public static java.lang.Object getLogTag(com.solmetro.gd.profile.ProfileService p0) {
        return null;
    }
    public static java.lang.String getResultName(com.solmetro.gd.profile.ProfileService p0, int p1) {
        return null;
    }
}
