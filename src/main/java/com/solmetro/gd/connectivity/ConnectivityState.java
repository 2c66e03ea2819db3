/*
 * Lists the possible connectivity check outcomes, each with a short display name that drops the
 * DC_ prefix.
 */
package com.solmetro.gd.connectivity;

public enum ConnectivityState {
    DC_CAPTIVE_PORTAL("CAPTIVE_PORTAL"),
    DC_OPEN("OPEN"),
    DC_UNKNOWN("UNKNOWN");

    private String stateName;

    ConnectivityState(String stateName) {
        this.stateName = stateName;
    }

    public String getStateName() {
        return stateName;
    }
}
