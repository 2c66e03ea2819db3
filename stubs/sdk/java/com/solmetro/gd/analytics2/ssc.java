/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.analytics2;

import java.util.ArrayDeque;

/** The queue of app events (LAUNCH, ACTIVE, USAGE, ...) with the time each came, waiting to be sent. */
public class ssc {
    private final ArrayDeque<String[]> events = new ArrayDeque<>();
    public synchronized void zxx(java.lang.String event) {
        events.add(new String[] {event, Long.toString(System.currentTimeMillis())});
    }
}
