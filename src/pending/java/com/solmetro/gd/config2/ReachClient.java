/*
 * Container runtime stand-in (GENERATED-SDK-STANDIN): a vendor runtime class that is missing from the
 * sources, written from its callers in this package with only the members they use. The native core
 * behind it cannot be had; members keep plain local state.
 */
package com.solmetro.gd.config2;

public class ReachClient {
    public static void callReach(com.solmetro.gd.config2.ReachClient p0, org.json.JSONObject p1, com.solmetro.gd.analytics.ResultListener p2) {
    }
    public static java.lang.Object getLogClass(com.solmetro.gd.config2.ReachClient p0) {
        return null;
    }
}
