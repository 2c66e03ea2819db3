/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.crypto3;

import android.content.Context;

import com.solmetro.gd.context.ContextHolder;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONObject;

/** A JSON settings file among the app's assets (e.g. settings.json); a missing or unreadable file has no keys. */
public class yvj {
    private final JSONObject json;
    public yvj(java.lang.String fileName) {
        JSONObject read = new JSONObject();
        Context context = ContextHolder.getInstance().getContext();
        if (context != null) {
            try (InputStream in = context.getAssets().open(fileName)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                }
                read = new JSONObject(out.toString("UTF-8"));
            } catch (Exception e) {
                read = new JSONObject();
            }
        }
        json = read;
    }
    /** The text under the key, or null. */
    public java.lang.String nlu(java.lang.String key) {
        return json.has(key) ? json.optString(key, null) : null;
    }
    /** The flag under the key, or null when the key is absent or not a flag. */
    public java.lang.Boolean zxx(java.lang.String key) {
        Object v = json.opt(key);
        return v instanceof Boolean ? (Boolean) v : null;
    }
}
