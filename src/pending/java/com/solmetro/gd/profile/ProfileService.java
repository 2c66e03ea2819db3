/*
 * Container runtime stand-in (GENERATED-SDK-STANDIN): a vendor runtime class that is missing from the
 * sources, written from its callers in this package with only the members they use. The native core
 * behind it cannot be had; members keep plain local state.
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
    public static java.lang.Object getResultName(com.solmetro.gd.profile.ProfileService p0, int p1) {
        return null;
    }
}
