/*
 * Enumerates foreground, background and unknown states for the application.
 */
package com.solmetro.gd.utils;

/**
 * Application states.
 */
public enum AppState {
    STATE_UNKNOWN,
    STATE_FOREGROUND,
    STATE_BACKGROUND
}
