/*
 * Keeps one Android Context in a lazily created singleton. setContext stores only the first
 * non-null value and ignores later calls. getContext returns null until a non-null value has been
 * stored.
 */
package com.solmetro.gd.context;

import android.annotation.SuppressLint;
import android.content.Context;

@SuppressLint("StaticFieldLeak")
public class ContextHolder {

    private static ContextHolder instance;
    private Context context = null;

    private ContextHolder() {}

    public static ContextHolder getInstance() {
        if (instance == null) {
            instance = new ContextHolder();
        }

        return instance;
    }

    public void setContext(Context context) {
        if (this.context == null) {
            this.context = context;
        }
    }

    public Context getContext() {
        return context;
    }
}
