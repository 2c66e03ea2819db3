package com.torrotra.android.networkperformance;

/**
 * One network request reported to the pod's diagnostics.
 */
public class AnalyticEvent {

    public String eventId;
    public String userId;
    public String type;
    public String severity;
    public long duration;
    public String timestamp;
    public String diagnosticsEventId;
    public String url;
    public String principalVersion;
    public String networkType;
}
