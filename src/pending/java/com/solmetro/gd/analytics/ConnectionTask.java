/*
 * Container runtime stand-in (GENERATED-SDK-STANDIN): a vendor runtime class that is missing from the
 * sources, written from its callers in this package with only the members they use. The native core
 * behind it cannot be had; members keep plain local state.
 */
package com.solmetro.gd.analytics;

public abstract class ConnectionTask {
    public ConnectionTask(com.solmetro.gd.analytics.ResultListener p0, byte[] p1, com.solmetro.gd.dispatch.Handle p2, com.solmetro.gd.tasks.TaskConfig p3, com.solmetro.gd.analytics.TaskOptions p4) {
    }
}
