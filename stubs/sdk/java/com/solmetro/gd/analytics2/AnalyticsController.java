/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.analytics2;

public class AnalyticsController {
    public static void finishFlush(com.solmetro.gd.analytics2.AnalyticsController owner) {
    }
    private final com.solmetro.gd.fileaccess.TextFile crashStore = new com.solmetro.gd.fileaccess.TextFile("crash_file");
    private final RetryScheduler retryScheduler = new RetryScheduler();
    private final Settings settings = new Settings();
    /** The file the native crash handler writes crash times to. */
    public static com.solmetro.gd.fileaccess.TextFile getCrashStore(com.solmetro.gd.analytics2.AnalyticsController owner) {
        return owner.crashStore;
    }
    public static RetryScheduler getRetryScheduler(com.solmetro.gd.analytics2.AnalyticsController owner) {
        return owner.retryScheduler;
    }
    public Settings getSettings() {
        return settings;
    }
    /** Whether analytics is enabled. */
    public static class Settings {
        private boolean enabled;
        public synchronized void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }
    /** The retries due: of the POST historical request and of the GET config request. */
    public static class RetryScheduler {
        private int retries;
        private int configRetries;
        public synchronized void scheduleRetry() {
            retries++;
        }
        public synchronized void scheduleConfigRetry() {
            configRetries++;
        }
    }
    public static java.lang.Object getStartTime(com.solmetro.gd.analytics2.AnalyticsController owner, java.lang.String label) {
        return null;
    }
    public static java.lang.Object getTag(com.solmetro.gd.analytics2.AnalyticsController owner) {
        return null;
    }
    public static void sendRequest(com.solmetro.gd.analytics2.AnalyticsController owner, java.lang.String response, com.solmetro.gd.analytics.ResultListener callback, com.solmetro.gd.analytics2.ForwardingCallback forwardingCallback, com.solmetro.gd.analytics.FileCallback sink, boolean flag) {
    }
    public static void submitHistorical(com.solmetro.gd.analytics2.AnalyticsController owner, java.lang.String type, java.util.ArrayDeque<com.solmetro.gd.events.EventRecord> records) {
    }
}
