/*
 * Holds the outcome of one connectivity check: when it ran, which network, and the detected state.
 * Internet availability is derived once from that state.
 */
package com.solmetro.gd.connectivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ConnectivityCheckResult {
    private Date timestamp;
    private String networkName;
    private ConnectivityState state;
    private boolean hasInternet;

    public ConnectivityCheckResult(Date timestamp, String networkName, ConnectivityState state) {
        this.timestamp = timestamp;
        this.networkName = networkName;
        this.state = state;
        // Only a captive portal counts as having no internet; OPEN and UNKNOWN both give true.
        this.hasInternet = state != ConnectivityState.DC_CAPTIVE_PORTAL;
    }

    public String getNetworkName() {
        return networkName;
    }

    public String getStateName() {
        return state.getStateName();
    }

    public ConnectivityState getState() {
        return state;
    }

    public boolean hasInternet() {
        return hasInternet;
    }

    public String getFormattedTime() {
        // Creates a new formatter on each call, using the device's default locale and time zone;
        // the zone offset renders as, for example, +0100.
        DateFormat localReadableDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());
        localReadableDate.setTimeZone(TimeZone.getDefault());
        return localReadableDate.format(timestamp);
    }
}
