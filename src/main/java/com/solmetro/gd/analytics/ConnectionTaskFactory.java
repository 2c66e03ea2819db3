/*
 * Builds connection tasks as GnpTokenRequest instances that share the token provider given at
 * construction, so each call supplies only the listener, payload, handle, network settings and
 * options.
 */
package com.solmetro.gd.analytics;

import com.solmetro.gd.dispatch.Handle;
import com.solmetro.gd.tasks.TaskConfig;

public class ConnectionTaskFactory {
  private TokenProvider provider;

  public ConnectionTaskFactory(TokenProvider tokenProvider) {
    provider = tokenProvider;
  }

  public ConnectionTask createTask(ResultListener listener, byte[] data, Handle handle, TaskConfig netParams, TaskOptions taskOptions) {

    final GnpTokenRequest task = new GnpTokenRequest(listener, data, handle, provider, netParams, taskOptions);
    return task;
  }

}
