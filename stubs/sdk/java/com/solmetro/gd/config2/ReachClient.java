/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.config2;

public class ReachClient extends TaskOwner {
    public static void callReach(com.solmetro.gd.config2.ReachClient owner, org.json.JSONObject savedResponse, com.solmetro.gd.analytics.ResultListener session) {
    }
    public static java.lang.Object getLogClass(com.solmetro.gd.config2.ReachClient owner) {
        return null;
    }
}
