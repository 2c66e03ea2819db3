/*
 * Holds one diagnostics event's fields as public mutable values and flattens them into a map keyed
 * by field name.
 */
package com.torrotra.android.networkperformance;

import androidx.annotation.NonNull;

import java.util.LinkedHashMap;
import java.util.Map;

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

    /**
     * The fields by name, as sent to the log collector.
     */
    @NonNull
    public Map<String, Object> toMap() {
        // LinkedHashMap keeps insertion order, so the map lists the fields in the order they are
        // put below.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("eventId", eventId);
        map.put("userId", userId);
        map.put("type", type);
        map.put("severity", severity);
        // The long duration is boxed to a Long, and unset string fields go in as null values
        // rather than being left out.
        map.put("duration", duration);
        map.put("timestamp", timestamp);
        map.put("diagnosticsEventId", diagnosticsEventId);
        map.put("url", url);
        map.put("principalVersion", principalVersion);
        map.put("networkType", networkType);
        return map;
    }
}
