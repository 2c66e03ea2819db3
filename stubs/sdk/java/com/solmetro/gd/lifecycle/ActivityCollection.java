/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.lifecycle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps the handlers that want the app's foreground / background events. */
public class ActivityCollection {
    private static final ActivityCollection INSTANCE = new ActivityCollection();
    private final List<SpecialLifeCycleEventsHandler> handlers = new CopyOnWriteArrayList<>();
    public void addHandler(SpecialLifeCycleEventsHandler handler) {
        handlers.add(handler);
    }
    public static ActivityCollection getInstance() {
        return INSTANCE;
    }
}
