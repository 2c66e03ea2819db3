/*
 * Implements GDStateListener for tests by counting onAuthorized and onLocked calls in two
 * package-visible int fields that start at zero; the other five callbacks do nothing.
 */
package com.solmetro.gd;

import java.util.Map;

/** Counts the state callbacks. */
class GDAndroidTestListener implements GDStateListener {
    int authorized;
    int locked;

    @Override public void onAuthorized() { authorized++; }
    @Override public void onLocked() { locked++; }
    @Override public void onWiped() { }
    @Override public void onUpdateConfig(Map<String, Object> config) { }
    @Override public void onUpdatePolicy(Map<String, Object> policy) { }
    @Override public void onUpdateServices() { }
    @Override public void onUpdateEntitlements() { }
}
