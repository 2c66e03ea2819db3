/*
 * Base activity that overrides night-mode configuration before its base context attaches, and
 * skips the override when LayoutUtils cannot be loaded.
 */
package com.solmetro.gd.ui_control;

import android.app.Activity;
import android.content.Context;

import com.solmetro.gd.ui2.LayoutUtils;

public abstract class ConfigurationActivity extends Activity {

    @Override
    public void attachBaseContext(Context base) {
        // Don't apply configuration override if LayoutUtils is missing.
        try {
            applyOverrideConfiguration(LayoutUtils.getNightModeConfiguration(base));
        } catch (NoClassDefFoundError e) {
        }

        // Must run after applyOverrideConfiguration, which Android rejects once resources exist.
        super.attachBaseContext(base);
    }

}
