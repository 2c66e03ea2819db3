/*
 * Receives a version-check outcome as an integer result plus a details string.
 */
package com.solmetro.gd.versioncheck;

public interface ResultCallback {
    void onResult(int result, String details);
}
