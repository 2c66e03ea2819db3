/*
 * Mutable holder for a location-availability flag, the current Location and a list of location
 * listeners. Each field stays false or null until its setter runs.
 */
package com.solmetro.gd.location;

import android.location.Location;

import com.solmetro.gd.listeners.LocationListener;

import java.util.ArrayList;

public class LocationData {
    private boolean locationAvailable;
    private android.location.Location location;
    private ArrayList<LocationListener> listeners;

    public boolean isLocationAvailable() {
        return locationAvailable;
    }

    public Location getLocation() {
        return location;
    }

    /**
     * Returns the stored list itself, so changes made by callers affect this object's listeners.
     */
    public ArrayList<LocationListener> getListeners() {
        return listeners;
    }

    public void setListeners(ArrayList<LocationListener> listeners) {
        this.listeners = listeners;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setLocationAvailable(boolean locationAvailable) {
        this.locationAvailable = locationAvailable;
    }
}
