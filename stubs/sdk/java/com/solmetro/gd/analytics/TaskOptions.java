/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.analytics;

/** What a request group does once its responses are in (onResponse) or it ends (releaseToken). */
public abstract class TaskOptions {
    public TaskOptions(com.solmetro.gd.storage.FileAccess fileAccess, com.solmetro.gd.tasks.TaskConfig taskConfig, com.solmetro.gd.tasks.TaskCallback callback) {
    }
    public abstract void onResponse(RequestResult responses);
    public abstract void releaseToken();
}
