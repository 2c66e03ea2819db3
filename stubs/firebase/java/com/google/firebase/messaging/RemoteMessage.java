// Stand-in for the Firebase Cloud Messaging message (com.google.firebase:firebase-messaging),
// which the registry does not serve. Built from the extras of the intent that delivers it: "from"
// is the sender, "sent_time" the send time in milliseconds, and every other string extra is a data
// entry.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final String from;
    private final long sentTime;
    private final Map<String, String> data = new HashMap<>();

    public RemoteMessage(Bundle extras) {
        from = extras.getString("from");
        Object sent = extras.get("sent_time");
        long time = 0;
        if (sent instanceof Number) {
            time = ((Number) sent).longValue();
        } else if (sent instanceof String) {
            try {
                time = Long.parseLong((String) sent);
            } catch (NumberFormatException ignored) {
                time = 0;
            }
        }
        sentTime = time;
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (!"from".equals(key) && !"sent_time".equals(key) && value instanceof String) {
                data.put(key, (String) value);
            }
        }
    }

    public Map<String, String> getData() {
        return Collections.unmodifiableMap(data);
    }

    public String getFrom() {
        return from;
    }

    public long getSentTime() {
        return sentTime;
    }
}
