/*
 * Callback contract that reports an outcome as a success flag, an error code and a description.
 */
package com.solmetro.gd.analytics;

public interface ResultListener {
    void onResult(boolean success, int errorCode, String description);
}
