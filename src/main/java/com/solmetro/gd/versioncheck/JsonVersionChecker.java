/*
 * Binds a key at construction and forwards each version check, with its JSON data and callback, to
 * the native-proxy implementation in asynchronous or direct form.
 */
package com.solmetro.gd.versioncheck;

import com.solmetro.gd.ndkproxy.GDJsonVersionCheckerImpl;

import org.json.JSONArray;

public class JsonVersionChecker {

    private String key;

    public JsonVersionChecker(String key) {

        this.key = key;
    }

    public void checkVersionAsync(JSONArray data, ResultCallback callback) {

        GDJsonVersionCheckerImpl.checkVersionAsync(key, data, callback);
    }

    public void checkVersion(JSONArray data, ResultCallback callback) {

        GDJsonVersionCheckerImpl.checkVersion(key, data, callback);
    }

}
