package com.solmetro.gd.analytics2;

import com.solmetro.gd.events.EventRecord;
import com.solmetro.gd.fileaccess.FileAccess;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates formatted strings for a particular type of events.
 */
public class HistoricalLineFormatter implements FileAccess.LineFormatter {
    /** Parent object to reference instance variables and helper methods of the containing class. */
    public final AnalyticsController owner;
    /** The type of events this instance formats. */
    public final String type;

    /** Reusable StringBuilder to avoid creating a new instance for every format call. */
    private final StringBuilder buffer;

    /**
     * Creates a HistoricalLineFormatter instance with the supplied type and container class.
     *
     * @param owner the container
     * @param type the event type
     */
    public HistoricalLineFormatter(final AnalyticsController owner, final String type) {
        super();
        this.owner = owner;
        this.type = type;
        this.buffer = new StringBuilder();
    }

    /**
     * Implements LineFormatter#format by adding a 'start' time to 'FI' events that lack one and
     * producing the file storage representation for this instance's event type.
     *
     * @param record the record contains event data
     * @return file storage representation of the record, or null if there is no record data
     *
     * @throws JSONException on error
     *
     * @see FileAccess.LineFormatter#format(EventRecord)
     */
    @Override
    public String format(final EventRecord record) throws JSONException {
        // A null record or a record without JSON yields null instead of a line.
        if (null == record || null == record.getJson()) {
            return null;
        }

        if (this.type.equals("historical")) {
            JSONObject event = record.getJson();
            // A missing start reads as -1, so an FI event without one gets the controller's start
            // time for its label. The value is written into the object returned by getJson.
            if (event.optString("label").equals("FI") && event.optLong("start", -1) == -1) {
                String label = event.optString("label");
                event.put("start", AnalyticsController.getStartTime(owner, label));
            }
        }

        // The buffer is shared across calls, so one instance must not format on two threads at
        // once.
        this.buffer.delete(0, buffer.length());
        this.buffer.append(record.getJson());
        // Ensures a trailing newline, so each record is stored as exactly one line.
        if ('\n' != this.buffer.charAt(this.buffer.length() - 1)) {
            this.buffer.append('\n');
        }

        return this.buffer.toString();
    }
}
