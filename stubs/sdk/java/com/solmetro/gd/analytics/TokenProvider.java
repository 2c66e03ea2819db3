/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.analytics;

import com.garrobex.analytics.analyticsengine.AnalyticsListeners;
import com.garrobex.analytics.analyticsengine.AnalyticsManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Hands out the GNP token that the analytics push channel gives (AnalyticsManager.connectPushChannel, which
 * reports back to this provider): callers waiting for it get it, or the channel's error code, once; it is
 * kept until released. Registrations in progress hold it by their sender's hash, so a release that is not
 * forced keeps it while one still holds it.
 */
public class TokenProvider implements AnalyticsListeners.MarkerListener {
    private final Set<Integer> holders = new HashSet<>();
    private final List<TokenCallback> waiting = new ArrayList<>();
    private String token;

    public abstract class TokenCallback {
        public abstract void onTokenReceived(String token);
        public abstract void onError(int errorCode);
    }
    public synchronized void clearHash(int hash) {
        holders.remove(hash);
    }
    public void fetchToken(TokenCallback callback) {
        String known;
        boolean connect = false;
        synchronized (this) {
            known = token;
            if (known == null) {
                connect = waiting.isEmpty();
                waiting.add(callback);
            }
        }
        if (known != null) {
            callback.onTokenReceived(known);
        } else if (connect) {
            AnalyticsManager.instance.connectPushChannel(0, this);
        }
    }
    public synchronized void releaseGnpToken(boolean force) {
        if (force || holders.isEmpty()) {
            token = null;
        }
    }
    public void releaseToken(boolean force) {
        releaseGnpToken(force);
    }
    public void requestToken(TokenCallback callback) {
        fetchToken(callback);
    }
    public synchronized void requestToken(int hash) {
        holders.add(hash);
    }
    /** Keeps the token (null after an error) and answers everyone waiting. */
    protected void deliver(String newToken, int errorCode) {
        List<TokenCallback> callbacks;
        synchronized (this) {
            token = newToken;
            callbacks = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (TokenCallback callback : callbacks) {
            if (newToken != null) {
                callback.onTokenReceived(newToken);
            } else {
                callback.onError(errorCode);
            }
        }
    }
}
