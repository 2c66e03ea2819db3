/*
 * Builds request tasks that all share one token provider, passed in once through the constructor.
 */
package com.solmetro.gd.analytics;

import com.solmetro.gd.dispatch.Handle;
import com.solmetro.gd.tasks.TaskConfig;

public class GnpRequestFactory {
    private final TokenProvider tokenProvider;
    public  GnpRequestFactory( TokenProvider fetcher) {
        tokenProvider = fetcher;}

    public BaseTask createRequest(ResultListener resultListener, Handle fileHandle, TaskConfig newTaskConfig, TaskOptions taskOptions) {
        // Each call creates a new GnpTokenTask from the caller's listener, handle, config and
        // options, plus the shared provider.
        return new GnpTokenTask( resultListener, fileHandle, tokenProvider, newTaskConfig, taskOptions);
    }
}
