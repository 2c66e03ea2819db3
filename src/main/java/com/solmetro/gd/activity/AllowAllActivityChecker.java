package com.solmetro.gd.activity;

import android.app.Activity;

/**
 * Performs no check and allows every activity.
 */
public class AllowAllActivityChecker implements ActivityChecker {
    /**
     * Ignores the activity, including null, and always allows it.
     */
    @Override
    public boolean isAllowed(Activity activity) {
        return true;
    }
}
