/*
 * Receives a profile request's success flag, raw result code and tracking ID.
 */
package com.solmetro.gd.profile;

public interface ProfileResultListener
{
    public void onRequestCompleted(final boolean requestSucceeded, int result, String trackingId);
}
