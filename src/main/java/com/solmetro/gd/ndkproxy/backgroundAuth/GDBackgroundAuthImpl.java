/*
 * Reports background authentication as unsupported: construction runs the ability check once, and
 * isBackgroundAuthAllowed logs that the feature is unsupported and always returns false.
 */
package com.solmetro.gd.ndkproxy.backgroundAuth;

import com.solmetro.gd.ndkproxy.GDLog;

import java.util.HashSet;

public final class GDBackgroundAuthImpl {
    private boolean abilityChecked = false;

    public GDBackgroundAuthImpl() {
        new HashSet<>();
        checkBackgroundAuthAbility();
    }

    public synchronized boolean isBackgroundAuthAllowed() {
        GDLog.logIfEnabled(16, "GD_BA GDAuthBackgroundAuthImpl isBackgroundAuthAllowed()\n");
        GDLog.logIfEnabled(16, "GD_BA --feature not supported!!!---\n");
        return false;
    }

    public void checkBackgroundAuthAbility() {
        // The flag makes repeat calls silent, so the unsupported-feature message is logged only on
        // the first check per instance.
        if (!this.abilityChecked) {
            GDLog.logIfEnabled(16, "GD_BA GDBackgroundAuthImpl: checkBackgroundAuthAbility()\n");
            GDLog.logIfEnabled(16, "GD_BA ---feature not supported!!!---\n");
            this.abilityChecked = true;
        }
    }
}
