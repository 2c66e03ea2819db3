/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * A request that prepares its headers (prepareRequest) and is then sent; the analytics server can't be had,
 * so a send completes with error 1005 (server not reachable). Keeps its error code and message.
 */
public abstract class BaseTask {
    protected final Map<String, String> headers = new HashMap<>();
    private int errorCode;
    private String errorMessage;
    public BaseTask(com.solmetro.gd.analytics.ResultListener listener, com.solmetro.gd.dispatch.Handle handle, com.solmetro.gd.tasks.TaskConfig taskConfig, com.solmetro.gd.analytics.TaskOptions taskOptions) {
    }
    public abstract void prepareRequest(NetworkRequest.CompletionHandler completionHandler);
    public void sendRequest(NetworkRequest.CompletionHandler completionHandler, NetworkRequest.Response response) {
        setErrorCode(1005);
        setErrorMessage(ReasonCodes.describe(1005));
        completionHandler.onComplete(true);
    }
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
