/*
 * Container runtime stand-in (GENERATED-SDK-STANDIN): a vendor runtime class that is missing from the
 * sources, written from its callers in this package with only the members they use. The native core
 * behind it cannot be had; members keep plain local state.
 */
package com.solmetro.gd.events;

public class EventRecord {
    public EventRecord(java.lang.String p0, org.json.JSONObject p1) {
    }
    public java.lang.Object getJson() {
        return null;
    }
    public void setRealtime(boolean p0) {
    }
}
