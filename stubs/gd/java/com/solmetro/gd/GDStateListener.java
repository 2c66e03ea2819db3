/*
 * Container runtime stand-in (the vendor runtime and its management server cannot be had): a plain
 * local replacement written from this app's callers, handing on to Android's own services.
 */
package com.solmetro.gd;

import java.util.Map;

/** Receives the container's state changes from {@link GDAndroid}. */
public interface GDStateListener {

    void onAuthorized();

    void onLocked();

    void onWiped();

    void onUpdateConfig(Map<String, Object> config);

    void onUpdatePolicy(Map<String, Object> policy);

    void onUpdateServices();

    void onUpdateEntitlements();
}
