/*
 * Interface for querying bypass state per activity name and subscribing listeners to its changes.
 */
package com.solmetro.gd.bypass;

public interface BypassService {
    void registerListener(BypassListener listener);
    void unregisterListener(BypassListener listener);

    boolean isBypassEnabled();
    boolean isActivityBypassed(String activityName);
}
