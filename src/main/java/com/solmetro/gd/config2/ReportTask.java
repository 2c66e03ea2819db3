/*
 * Wraps one report as a Runnable, so it can be queued or run on another thread; run passes the
 * stored enabled flag, category and message to the shared EventReporter instance.
 */
package com.solmetro.gd.config2;

public class ReportTask implements Runnable {
    public final boolean enabled;
    public final String label;
    public final String category;
    public final String message;

    public ReportTask(final TaskOwner settings, final boolean enabled, final String label, final String category, final String message) {
        this.enabled = enabled;
        this.label = label;
        this.category = category;
        this.message = message;
    }

    @Override
    public void run() {
        com.solmetro.gd.reporting.EventReporter.getInstance().report(enabled, category, message);
    }

}
