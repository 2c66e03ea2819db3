/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.analytics2;

/** Whether events may be stored and sent now; a paused store does neither. */
public abstract class StatusStore {
    protected boolean paused;
    public StatusStore(android.content.Context context) {
    }
    public abstract boolean canSendNow();
    public abstract boolean isStoringEnabled();
}
