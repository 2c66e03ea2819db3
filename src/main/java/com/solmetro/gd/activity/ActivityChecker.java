/*
 * Decides for each given activity whether it is allowed.
 */
package com.solmetro.gd.activity;

import android.app.Activity;

public interface ActivityChecker {
    boolean isAllowed(Activity activity);
}
