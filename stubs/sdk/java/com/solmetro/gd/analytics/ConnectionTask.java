/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.analytics;

import java.util.HashMap;
import java.util.Map;

/** A request that first obtains its authorization (fetchToken) into its headers; keeps its error code and message. */
public abstract class ConnectionTask {
    protected final Map<String, String> headers = new HashMap<>();
    private int errorCode;
    private String errorMessage;
    public ConnectionTask(com.solmetro.gd.analytics.ResultListener resultListener, byte[] record, com.solmetro.gd.dispatch.Handle fileHandle, com.solmetro.gd.tasks.TaskConfig taskConfig, com.solmetro.gd.analytics.TaskOptions taskOptions) {
    }
    public abstract void fetchToken(RequestTask.Finisher finisher);
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
