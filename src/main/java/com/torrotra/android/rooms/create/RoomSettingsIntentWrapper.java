/*
 * Stores each room setting as a boolean extra under its own key on an Intent the caller owns.
 * Setters write into that Intent, and getters read back with a fixed default when the key is
 * absent, so an Intent with no extras reads as a new room. Every member is static and no instance
 * is ever made.
 */
package com.torrotra.android.rooms.create;

import android.content.Intent;

import androidx.annotation.NonNull;

/**
 * Reads and writes the room settings that CreateRoomSettingsActivity exchanges with the room
 * creation screen as intent extras. A new room is private, allows messaging and copying, and has
 * every other option off.
 */
public final class RoomSettingsIntentWrapper {

    /**
     * The only public key, so other classes can read or write the private flag directly. The
     * remaining keys are reachable only through the methods here.
     */
    public static final String EXTRA_PRIVATE = "room_settings_private";
    private static final String EXTRA_ALLOW_EXTERNAL = "room_settings_allow_external";
    private static final String EXTRA_MEMBERSHIP_CLOSED = "room_settings_membership_closed";
    private static final String EXTRA_HIDE_FROM_SEARCH = "room_settings_hide_from_search";
    private static final String EXTRA_ALLOW_MESSAGING = "room_settings_allow_messaging";
    private static final String EXTRA_ALLOW_COPY = "room_settings_allow_copy";
    private static final String EXTRA_HIDE_HISTORY = "room_settings_hide_history";
    private static final String EXTRA_EXTERNAL_CONTACT_SELECTED = "room_settings_external_contact_selected";

    /**
     * The private constructor keeps this helper-only class from being instantiated.
     */
    private RoomSettingsIntentWrapper() {
    }

    public static boolean isPrivate(@NonNull Intent settings) {
        // Defaults to true, so an Intent on which setPrivate was never called reads as private.
        return settings.getBooleanExtra(EXTRA_PRIVATE, true);
    }

    public static void setPrivate(@NonNull Intent settings, boolean value) {
        // Writes into the passed Intent itself, replacing any value already stored under the key.
        settings.putExtra(EXTRA_PRIVATE, value);
    }

    public static boolean allowExternal(@NonNull Intent settings) {
        // Reads false when absent, as does every key here except private, messaging and copy.
        return settings.getBooleanExtra(EXTRA_ALLOW_EXTERNAL, false);
    }

    public static void setAllowExternal(@NonNull Intent settings, boolean value) {
        settings.putExtra(EXTRA_ALLOW_EXTERNAL, value);
    }

    public static boolean membershipClosed(@NonNull Intent settings) {
        return settings.getBooleanExtra(EXTRA_MEMBERSHIP_CLOSED, false);
    }

    public static void setMembershipClosed(@NonNull Intent settings, boolean value) {
        settings.putExtra(EXTRA_MEMBERSHIP_CLOSED, value);
    }

    public static boolean hideFromSearch(@NonNull Intent settings) {
        return settings.getBooleanExtra(EXTRA_HIDE_FROM_SEARCH, false);
    }

    public static void setHideFromSearch(@NonNull Intent settings, boolean value) {
        settings.putExtra(EXTRA_HIDE_FROM_SEARCH, value);
    }

    public static boolean allowMessaging(@NonNull Intent settings) {
        // One of the three keys that default to true; isPrivate and allowCopy are the others. A
        // caller that never calls setAllowMessaging gets a room that allows messaging.
        return settings.getBooleanExtra(EXTRA_ALLOW_MESSAGING, true);
    }

    public static void setAllowMessaging(@NonNull Intent settings, boolean value) {
        settings.putExtra(EXTRA_ALLOW_MESSAGING, value);
    }

    public static boolean allowCopy(@NonNull Intent settings) {
        return settings.getBooleanExtra(EXTRA_ALLOW_COPY, true);
    }

    public static void setAllowCopy(@NonNull Intent settings, boolean value) {
        settings.putExtra(EXTRA_ALLOW_COPY, value);
    }

    public static boolean hideHistory(@NonNull Intent settings) {
        return settings.getBooleanExtra(EXTRA_HIDE_HISTORY, false);
    }

    public static void setHideHistory(@NonNull Intent settings, boolean value) {
        settings.putExtra(EXTRA_HIDE_HISTORY, value);
    }

    public static boolean isExternalContactSelected(@NonNull Intent settings) {
        return settings.getBooleanExtra(EXTRA_EXTERNAL_CONTACT_SELECTED, false);
    }

    public static void setExternalContactSelected(@NonNull Intent settings, boolean value) {
        settings.putExtra(EXTRA_EXTERNAL_CONTACT_SELECTED, value);
    }
}
