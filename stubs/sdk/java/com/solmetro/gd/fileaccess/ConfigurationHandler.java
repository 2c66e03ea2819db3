/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.fileaccess;

import com.solmetro.gd.analytics.NetworkTaskConfiguration;

import org.json.JSONObject;

/** The analytics configuration: the stored configuration JSON (start) and the one the server sends (apply). */
public abstract class ConfigurationHandler {
    protected JSONObject configJson = new JSONObject();
    private NetworkTaskConfiguration configuration;
    public void start() {
    }
    public void apply(NetworkTaskConfiguration config) {
        configuration = config;
    }
}
