package com.torrotra.android.core.api.request.logging;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.RequestType;
import com.torrotra.android.networkperformance.AnalyticEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends a diagnostic log entry to the pod's log collector (POST cloud-log-harvester/api/v1/logs).
 */
public class CloudLoggingRequest extends DataRequest {

    public CloudLoggingRequest(@NonNull Map<Object, Object> entry) {
        super(RequestType.CLOUD_LOGGING);
        addParameters(entry);
    }

    /**
     * A batch of network performance events, sent as "events": a list of objects with the fields
     * of {@link AnalyticEvent}. The events are copied, so the caller may clear its list.
     */
    public CloudLoggingRequest(@NonNull List<AnalyticEvent> events) {
        super(RequestType.CLOUD_LOGGING);
        List<Map<String, Object>> entries = new ArrayList<>();
        for (AnalyticEvent event : events) {
            entries.add(event.toMap());
        }
        addParameter("events", entries);
    }

    @NonNull
    @Override
    public String getApiPath() {
        return "cloud-log-harvester/api/v1/logs";
    }

    /**
     * The log entry of a message that could not be decrypted: ids, rotation and a fingerprint of the
     * key that was tried, never the key or the text.
     */
    @NonNull
    public static Map<Object, Object> createDecryptionErrorLogParam(@NonNull Message message, @Nullable String keyFingerprint) {
        Map<Object, Object> entry = new HashMap<>();
        entry.put("type", "DECRYPTION_ERROR");
        entry.put("messageId", message.messageId);
        entry.put("streamId", message.threadId);
        entry.put("rotationId", message.getRotationId());
        entry.put("keyFingerprint", keyFingerprint);
        entry.put("timestamp", System.currentTimeMillis());
        return entry;
    }
}
